/*
 * Provides an npm run configuration whose whole state is one NpmRunSettings value. Persistence,
 * validation, execution, naming, interpreter lookup and debug detection all read that value. It is
 * stored after the base configuration data in the same XML element. It is checked by
 * NpmRunConfigurationUtil and run through NpmRunProfileState. A newly created configuration gets
 * its package.json path filled in when the project content roots hold exactly one package.json.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.impl.BeforeRunTaskAwareConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.JSRunProfileWithCompileBeforeLaunchOption;
import com.intellij.javascript.nodejs.debug.NodeDebugRunConfiguration;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.lang.javascript.buildTools.npm.NpmScriptsService;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NpmRunConfiguration extends LocatableConfigurationBase
  implements NodeDebugRunConfiguration, JSRunProfileWithCompileBeforeLaunchOption, BeforeRunTaskAwareConfiguration {
  /**
   * Starts as default-built settings. In this class the field is only replaced as a whole, never
   * changed in place.
   */
  private NpmRunSettings myRunSettings = NpmRunSettings.builder().build();

  public NpmRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory, @NotNull String name) {
    super(project, factory, name);
  }

  @NotNull
  public NpmRunSettings getRunSettings() {
    return myRunSettings;
  }

  public void setRunSettings(@NotNull NpmRunSettings runSettings) {
    myRunSettings = runSettings;
  }

  @Override
  public void onNewConfigurationCreated() {
    NpmRunSettings runSettings = myRunSettings;
    // Same rule as the before-launch dialog: an empty path is filled only when exactly one
    // package.json is found, and otherwise it stays empty.
    if (runSettings.getPackageJsonSystemIndependentPath().isEmpty()) {
      List<VirtualFile> packageJsonFiles = NpmScriptsService.getInstance(getProject()).detectAllBuildfilesInContentRoots(false);
      if (packageJsonFiles.size() == 1) {
        VirtualFile packageJson = packageJsonFiles.get(0);
        myRunSettings = runSettings.toBuilder().setPackageJsonPath(packageJson.getPath()).build();
      }
    }
  }

  @Override
  public void readExternal(@NotNull Element element) throws InvalidDataException {
    // The base data is read first, then the npm settings are read from the same element.
    // writeExternal follows the same order.
    super.readExternal(element);
    setRunSettings(NpmRunSettings.readExternal(element));
  }

  @Override
  public void writeExternal(@NotNull Element element) throws WriteExternalException {
    super.writeExternal(element);
    myRunSettings.writeExternal(element);
  }

  @Override
  public @NotNull SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    // Each call returns a new editor bound to this project.
    return new NpmRunConfigurationEditor(getProject());
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // Validation is delegated to the shared check. Its configuration errors pass out as
    // RuntimeConfigurationException.
    NpmRunConfigurationUtil.check(getProject(), myRunSettings);
  }

  @Override
  public @Nullable RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment)
    throws ExecutionException {
    return new NpmRunProfileState(myRunSettings, environment);
  }

  @Override
  public @Nullable String suggestedName() {
    NpmRunSettings runSettings = myRunSettings;
    @Nls StringBuilder builder = new StringBuilder();
    // Arguments are trimmed, so whitespace-only arguments add nothing to the name.
    String args = runSettings.getArguments().trim();
    // For RUN_SCRIPT with scripts [build, lint] and arguments " --watch " the name is "build lint
    // --watch". With no scripts, the command's CLI option stands in for them. Other commands
    // always start with their CLI option.
    if (runSettings.getCommand() == NpmCommand.RUN_SCRIPT) {
      StringUtil.join(runSettings.getScriptNames(), " ", builder);
      if (builder.length() == 0) {
        builder.append(runSettings.getCommand().getCliOption());
      }
    } else {
      builder.append(runSettings.getCommand().getCliOption());
    }
    if (!args.isEmpty()) {
      builder.append(" ").append(args);
    }
    return builder.toString();
  }

  @Override
  public @Nullable NodeJsInterpreter getInterpreter() {
    // Resolves the interpreter reference against this project, and the result may be null.
    return myRunSettings.getInterpreterRef().resolve(getProject());
  }

  @Override
  public boolean hasConfiguredDebugAddress() {
    // Delegates the question of a configured debug address to NpmRunProfileState, which inspects
    // these settings.
    return NpmRunProfileState.hasNodeDebugOption(myRunSettings, getProject());
  }

  @Override
  public boolean useRunExecutor() {
    return true;
  }
}
