/*
 * Decides whether Jetty must start through a separately launched process and, if so, builds a
 * command line that hands the launch settings to the Jetty start class as program arguments.
 * Modules come from uncommented ini module lines in the working directory and from the configured
 * files. Each module file and its dependency sections are walked depth-first with one shared
 * visited set. Any module with an [exec] section selects JettyJavaParametersForSeparateProcess;
 * otherwise the base handler's parameters are used.
 */
package com.intellij.javaee.oss.jetty.version;

import com.intellij.execution.CantRunException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.javaee.oss.jetty.server.JettyIniProcessor;
import com.intellij.javaee.oss.jetty.server.JettyIniScanner;
import com.intellij.javaee.oss.jetty.server.JettyModulesResolver;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.projectRoots.JdkUtil;
import com.intellij.rt.execution.application.AppMainV2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class JettyVersion94Handler extends JettyVersion91Handler {
  private static final Logger LOG = Logger.getInstance(JettyVersion94Handler.class);

  @Override
  public @NotNull JavaParameters createJavaParameters(@NotNull String workingDirectory, @NotNull String homeDirectory,
                                                      @NotNull Collection<String> configurationFiles) {
    final Set<String> modules = new HashSet<>();
    modules.addAll(getActiveModules(workingDirectory));
    modules.addAll(getCommandLineModules(configurationFiles));
    // Each call starts with a fresh visited set. For example, if http depends on server and
    // server's file has an [exec] section, the whole launch takes the separate-process path.
    return isStartingInSeparateProcess(new HashSet<>(), new JettyModulesResolver(workingDirectory, homeDirectory), modules)
      ? new JettyJavaParametersForSeparateProcess(getStartClassName())
      : super.createJavaParameters(workingDirectory, homeDirectory, configurationFiles);
  }

  @NotNull
  private static Collection<String> getActiveModules(@NotNull String workingDirectory) {
    return JettyIniScanner.getIniFiles(workingDirectory)
      .stream()
      .flatMap(iniFile -> new JettyIniModuleProcessor(iniFile).getActiveModules().stream())
      .collect(Collectors.toSet());
  }
  
  private static boolean isStartingInSeparateProcess(@NotNull Set<String> processedModules, 
                                                     @NotNull JettyModulesResolver modulesResolver, 
                                                     @NotNull Collection<String> modules) {
    for (String module : modules) {
      // Set.add returns false for a module already visited, which skips repeats and stops cycles
      // such as a depends on b and b on a. Modules with no resolvable file are ignored.
      if (!processedModules.add(module)) continue;
      final File moduleFile = modulesResolver.getModuleFile(module);
      if (moduleFile != null) {
        final JettyModuleContentProcessor processor = new JettyModuleContentProcessor(moduleFile);
        // The || short-circuits, so the dependencies of an [exec] module are never walked, and the
        // first hit ends the search.
        if (processor.isStartingInSeparateProcess() || isStartingInSeparateProcess(processedModules, modulesResolver, processor.getDependModules())) {
          return true;
        }
      }
    }
    return false;
  }

  private static class JettyIniModuleProcessor extends JettyIniProcessor {
    private final Set<String> myActiveModules = new HashSet<>();

    JettyIniModuleProcessor(@NotNull File iniFile) {
      super(iniFile);
    }

    @Override
    protected void processModuleLine(String moduleName, boolean isCommented) {
      if (!isCommented) {
        myActiveModules.add(moduleName);
      }
    }

    @NotNull
    public Collection<String> getActiveModules() {
      process();
      return myActiveModules;
    }
  }

  private static class JettyModuleContentProcessor {
    /**
     * Matches a whole line holding a bracketed section name, such as "[depend]" or " [ exec ] ",
     * and captures the text inside the brackets.
     */
    private static final Pattern SECTION = Pattern.compile("\\s*\\[([^]]*)\\]\\s*");
    
    private boolean myStartingInSeparateProcess = false;
    private final Set<String> myDependModules = new HashSet<>();

    JettyModuleContentProcessor(@NotNull File moduleFile) {
      try (final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(moduleFile), StandardCharsets.UTF_8))) {
        String line;
        boolean dependsSection = false;
        while ((line = reader.readLine()) != null) {
          line = line.trim();
          if (line.isEmpty() || line.startsWith("#")) continue;
          final Matcher matcher = SECTION.matcher(line);
          if (matcher.matches()) {
            // Locale.ENGLISH keeps the upper-casing independent of the default locale, so "[Exec]"
            // still matches EXEC.
            switch (matcher.group(1).trim().toUpperCase(Locale.ENGLISH)) {
              case "EXEC":
                myStartingInSeparateProcess = true;
                // Reading stops here because the exec flag alone decides the result; dependencies
                // read so far are kept but never used.
                return;
              case "DEPENDS":
              case "DEPEND":
              // Optional modules are treated like required ones, so they are also searched for an
              // [exec] section.
              case "OPTIONAL":
                dependsSection = true;
                break;
              default:
                dependsSection = false;
            }
          } else if (dependsSection) {
            // Each remaining trimmed line in a dependency section is taken as a module name
            // exactly as written.
            myDependModules.add(line);
          }
        }
      }
      catch (IOException e) {
        // A read failure is only logged; dependencies read before it are kept, and the module
        // counts as not needing a separate process.
        LOG.warn(e);
      }
    }

    public boolean isStartingInSeparateProcess() {
      return myStartingInSeparateProcess;
    }

    @NotNull
    public Collection<String> getDependModules() {
      return myDependModules;
    }
  }

  /**
   * On toCommandLine, this object's VM and program parameters become program arguments of a new
   * JavaParameters. The main class, class path, JDK, environment and other launch settings are
   * copied over.
   */
  private static class JettyJavaParametersForSeparateProcess extends JavaParameters {
    private final String myJettyMainClass;

    JettyJavaParametersForSeparateProcess(@NotNull String jettyMainClass) {
      myJettyMainClass = jettyMainClass;
    }

    @NotNull
    @Override
    public GeneralCommandLine toCommandLine() {
      final String mainClass = getMainClass();

      final ParametersList originalVMParameters;
      final ParametersList originalProgramParameters;

      final JavaParameters newParameters = new JavaParameters();
      final ParametersList newProgramParameters = newParameters.getProgramParametersList();
      // Under the AppMainV2 launcher, the Jetty start class goes first among the new program
      // arguments, and the launcher's port and bin path stay VM options. The lists are cloned so
      // that removing entries leaves this object unchanged.
      if (AppMainV2.class.getName().equals(mainClass)) {
        originalVMParameters = getVMParametersList().clone();
        originalProgramParameters = getProgramParametersList().clone();
        final ParametersList newVMParameters = newParameters.getVMParametersList();
        redefineProperty(newVMParameters, originalVMParameters, "idea.launcher.port");
        redefineProperty(newVMParameters, originalVMParameters, "idea.launcher.bin.path");
        newProgramParameters.add(myJettyMainClass);
        // The empty replacement drops the Jetty start class from the copied program list, so it is
        // not passed twice.
        originalProgramParameters.replaceOrPrepend(myJettyMainClass, "");
      }
      else {
        originalVMParameters = getVMParametersList();
        originalProgramParameters = getProgramParametersList();
      }
      // The original VM options, minus the launcher properties under AppMainV2, follow as plain
      // arguments.
      newProgramParameters.addAll(originalVMParameters.getParameters());
      newProgramParameters.addAll(originalProgramParameters.getParameters());
      newParameters.setWorkingDirectory(getWorkingDirectory());
      newParameters.setEnv(getEnv());
      newParameters.setPassParentEnvs(isPassParentEnvs());
      newParameters.setJdk(getJdk());
      newParameters.setMainClass(mainClass);
      newParameters.getClassPath().addAll(getClassPath().getPathList());
      newParameters.setCharset(getCharset());
      newParameters.setUseDynamicVMOptions(isDynamicVMOptions());
      newParameters.setUseDynamicParameters(isDynamicParameters());
      newParameters.setUseClasspathJar(isUseClasspathJar());
      newParameters.setArgFile(isArgFile());
      newParameters.setClasspathFile(isClasspathFile());
      newParameters.setUseDynamicClasspath(isDynamicClasspath());
      newParameters.setJarPath(getJarPath());
      return JdkUtil.setupJVMCommandLine(newParameters);
    }

    private static void redefineProperty(@NotNull ParametersList newParameters, 
                                         @NotNull ParametersList originalParameters, 
                                         @NotNull String propertyName) {
      newParameters.defineProperty(propertyName, originalParameters.getPropertyValue(propertyName));
      // The value is first copied into the new VM list; the "-D" entry is then removed from the
      // original, so only the copy remains.
      originalParameters.replaceOrPrepend("-D" + propertyName, "");
    }
  }
}
