// Stand-in for the host platform: only what the parts call.
package com.selradex.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.target.TargetEnvironmentAwareRunProfile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jdom.Element;


/** The Go plug-in's base of run configurations: module, working folder, parameters and environment; its run state is made by the configuration. */
public abstract class GoRunConfigurationBase<RunningState extends RunProfileState> extends GoRunConfigurationParameters
  implements TargetEnvironmentAwareRunProfile {
  private final GoModuleBasedConfiguration myConfigurationModule;
  private String myWorkingDirectory = "";
  private String myParams = "";
  private String myGoToolParams = "";
  private boolean myPassParentEnvironment = true;
  private boolean myUseCustomBuildTags = true;
  private boolean myRunWithSudo;
  private String myDefaultTargetName;
  private boolean myGeneratedName;

  public GoRunConfigurationBase(String name, GoModuleBasedConfiguration configurationModule, ConfigurationFactory factory) {
    super(configurationModule.getProject(), factory, name);
    myConfigurationModule = configurationModule;
    Project project = configurationModule.getProject();
    Module[] modules = project == null ? new Module[0] : ModuleManager.getInstance(project).getModules();
    if (modules.length > 0) {
      configurationModule.setModule(modules[0]);
      VirtualFile[] roots = com.intellij.openapi.roots.ModuleRootManager.getInstance(modules[0]).getContentRoots();
      if (roots.length > 0) myWorkingDirectory = roots[0].getPath();
    }
  }

  protected abstract RunningState newRunningState(ExecutionEnvironment env, Module module);

  @Override
  public RunningState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException {
    Module module = myConfigurationModule.getModule();
    if (module == null) throw new ExecutionException("No module");
    return newRunningState(environment, module);
  }

  public GoModuleBasedConfiguration getConfigurationModule() {
    return myConfigurationModule;
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    if (myConfigurationModule.getModule() == null) throw new RuntimeConfigurationError("Module is not specified");
  }

  public SettingsEditorGroup<? extends GoRunConfigurationBase<?>> createSettingsEditorGroup() {
    return new SettingsEditorGroup<>();
  }

  @Override
  public SettingsEditor<? extends GoRunConfigurationBase<?>> getConfigurationEditor() {
    return createSettingsEditorGroup();
  }

  @Override
  public void readExternal(Element element) {
    super.readExternal(element);
    myWorkingDirectory = StringUtil.notNullize(readPathField(element, "working_directory"));
    myParams = StringUtil.notNullize(JDOMExternalizerUtil.readCustomField(element, "parameters"));
    myGoToolParams = StringUtil.notNullize(JDOMExternalizerUtil.readCustomField(element, "go_parameters"));
  }

  /**
   * Only the working folder and the two parameter texts are written and read back in this stub, so
   * the parent-environment and sudo settings revert to their defaults after a reload, unlike the
   * Go plug-in's run configurations, which keep those checkboxes.
   */
  @Override
  public void writeExternal(Element element) {
    super.writeExternal(element);
    writeNonEmptyPathField(element, "working_directory", myWorkingDirectory);
    writeNonEmptyField(element, "parameters", myParams);
    writeNonEmptyField(element, "go_parameters", myGoToolParams);
  }

  /** A path field is kept as a url. */
  protected static String readPathField(Element element, String name) {
    String url = JDOMExternalizerUtil.readCustomField(element, name);
    return url == null ? null : VfsUtilCore.urlToPath(url);
  }

  protected static void writeNonEmptyField(Element element, String name, String value) {
    if (!StringUtil.isEmpty(value)) JDOMExternalizerUtil.writeCustomField(element, name, value);
  }

  protected static void writeNonEmptyPathField(Element element, String name, String value) {
    if (!StringUtil.isEmpty(value)) JDOMExternalizerUtil.writeCustomField(element, name, VfsUtilCore.pathToUrl(value));
  }

  protected VirtualFile findFile(String filePath) {
    return LocalFileSystem.getInstance().findFileByPath(filePath);
  }

  /** The import path of the working folder's package; none is known without the Go plug-in's package index. */
  protected String suggestPackagePath(Project project) {
    return "";
  }

  public boolean isGeneratedName() {
    return myGeneratedName;
  }

  public void setGeneratedName() {
    String name = suggestedName();
    if (name != null) setName(name);
    myGeneratedName = true;
  }

  public String getWorkingDirectory() {
    return myWorkingDirectory;
  }

  public void setWorkingDirectory(String workingDirectory) {
    myWorkingDirectory = workingDirectory;
  }

  public String getWorkingDirectoryUrl() {
    return VfsUtilCore.pathToUrl(myWorkingDirectory);
  }

  public String getParams() {
    return myParams;
  }

  public void setParams(String params) {
    myParams = params;
  }

  public String getGoToolParams() {
    return myGoToolParams;
  }

  public void setGoToolParams(String goToolParams) {
    myGoToolParams = goToolParams;
  }

  public boolean isPassParentEnvironment() {
    return myPassParentEnvironment;
  }

  public void setPassParentEnvironment(boolean passParentEnvironment) {
    myPassParentEnvironment = passParentEnvironment;
  }

  public boolean isUseCustomBuildTags() {
    return myUseCustomBuildTags;
  }

  public boolean isRunWithSudo() {
    return myRunWithSudo;
  }

  public void setRunWithSudo(boolean runWithSudo) {
    myRunWithSudo = runWithSudo;
  }

  /**
   * Fixed answers in this stub: no build on the remote target and no output folder, and
   * setOutputDirectory drops its value, while the Go plug-in's run configurations let the user set
   * both.
   */
  public boolean isBuildOnRemoteTarget() {
    return false;
  }

  public String getOutputDirectory() {
    return null;
  }

  public void setOutputDirectory(String outputDirectory) {
  }

  /** The output file named by the "-o" of the go tool parameters, if any. */
  public String getOverriddenOutputFileParameter() {
    java.util.List<String> params = com.intellij.util.execution.ParametersListUtil.parse(myGoToolParams, false, true);
    int index = params.indexOf("-o");
    return index >= 0 && index + 1 < params.size() ? params.get(index + 1) : null;
  }

  public boolean isBuildable() {
    return false;
  }

  public boolean isRunnable() {
    return true;
  }

  @Override
  public String getDefaultTargetName() {
    return myDefaultTargetName;
  }

  @Override
  public void setDefaultTargetName(String targetName) {
    myDefaultTargetName = targetName;
  }
}
