/*
 * Adapts Jetty support to module-based setup: the configured files are module files under the
 * home's modules directory, and the command line names them all in one --module option. The
 * collector lists *.mod files and marks a module active when an uncommented ini module line names
 * it. The ini producer rewrites ini module lines so that each chosen module ends up on one
 * uncommented line and every other module line is commented.
 */
package com.intellij.javaee.oss.jetty.version;

import com.intellij.javaee.oss.jetty.JettyUtil;
import com.intellij.javaee.oss.jetty.server.JettyConfigFile;
import com.intellij.javaee.oss.jetty.server.JettyConfigFileChecker;
import com.intellij.javaee.oss.jetty.server.JettyConfigFilesCollector;
import com.intellij.javaee.oss.jetty.server.JettyConfigFilesEditor;
import com.intellij.javaee.oss.jetty.server.JettyIniProcessor;
import com.intellij.javaee.oss.jetty.server.JettyIniProducer;
import com.intellij.openapi.fileChooser.FileTypeDescriptor;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class JettyVersion91Handler extends JettyVersion9Handler {

  @Override
  public FileTypeDescriptor getConfigFileTypeDescriptor() {
    return JettyUtil.MODULE_FILE_DESCRIPTOR;
  }

  @Override
  public Collection<String> getCommandLineParameters(Collection<String> configFiles) {
    final Collection<String> modules = getCommandLineModules(configFiles);
    // Module names are gathered in a set, so duplicates collapse and their order is unspecified.
    // For example, paths for jmx and http give one "--module=jmx,http" in either order, and no
    // files give no parameters.
    return modules.isEmpty() ? Collections.emptyList() : Collections.singletonList("--module=" + StringUtil.join(modules, ","));
  }

  @NotNull
  protected static Collection<String> getCommandLineModules(@NotNull Collection<String> configurationFiles) {
    return configurationFiles.stream().map(JettyUtil::getModuleNameFromPath).collect(Collectors.toSet());
  }

  @Override
  public List<JettyConfigFileChecker> getConfigFileCheckers(JettyConfigFilesEditor editor) {
    return Collections.singletonList(new JettyConfigFileChecker(editor, "modules/jmx.mod", "JMX module is not included"));
  }

  @Override
  public JettyConfigFilesCollector getConfigFilesCollector(String home, String workDir, List<JettyConfigFile> configFiles) {
    return new JettyModulesConfigCollector(home, workDir, configFiles);
  }

  private static class JettyModulesConfigCollector extends JettyConfigFilesCollector {
    JettyModulesConfigCollector(String home, String workDir, List<JettyConfigFile> configFiles) {
      super(home, workDir, configFiles, ".mod");
    }

    @Override
    public void scanIni() {
      new JettyIniProcessor(getWorkDir()) {
        @Override
        protected void processModuleLine(String moduleName, boolean isCommented) {
          if (!isCommented) {
            // Commented module lines are ignored, so only uncommented modules mark their config
            // file active.
            getOrCreateConfigFile(JettyUtil.getModuleRelativePath(moduleName)).setActive(true);
          }
        }
      }.process();
    }

    @Override
    protected File[] doScanDir() {
      // Only *.mod files directly inside home/modules are listed; listFiles yields null if that
      // directory is missing or unreadable.
      return new File(getHome(), "modules").listFiles(pathname -> pathname.getName().endsWith(".mod"));
    }
  }

  @Override
  public JettyIniProducer getIniProducer(String home, Set<String> activePaths) {
    return new ModuleIniProducer(home, activePaths);
  }

  private static class ModuleIniProducer extends JettyIniProducer {
    private Set<String> myActiveModules;

    ModuleIniProducer(String home, Set<String> configFiles) {
      super(home, configFiles);
    }

    @Override
    public void process() {
      // The set must be filled before super.process(), because processModuleLine reads it. A path
      // such as "modules/jmx.mod" contributes "jmx".
      myActiveModules = new HashSet<>();
      for (final String activePath : getConfigFiles()) {
        myActiveModules.add(FileUtil.getNameWithoutExtension(new File(activePath).getName()));
      }

      super.process();
      // Modules still left here matched no existing module line, so they are appended uncommented
      // after the rest.
      for (final String module : myActiveModules) {
        addModule(module, false);
      }
    }

    @Override
    protected void processPathLine(String path) {
      addIniLine(path);
    }

    @Override
    protected void processModuleLine(String moduleName, boolean isCommented) {
      // remove returns true only the first time a chosen module is seen, so that line is written
      // uncommented; repeats and unchosen modules are written commented.
      addModule(moduleName, !myActiveModules.remove(moduleName));
    }

    private void addModule(String moduleName, boolean commented) {
      addIniLine((commented ? "#" : "") + "--module=" + moduleName);
    }
  }
}
