// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.configuration.RunConfigurationExtensionsManager;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.extensions.ExtensionPointName;

/** What a Java run does with the registered run configuration extensions: they add to its parameters and watch its process. */
public class JavaRunConfigurationExtensionManager extends RunConfigurationExtensionsManager<RunConfigurationBase<?>, RunConfigurationExtension> {
  public static final ExtensionPointName<RunConfigurationExtension> EP_NAME = ExtensionPointName.create("com.intellij.runConfigurationExtension");

  public JavaRunConfigurationExtensionManager() {
    super(EP_NAME);
  }

  public static JavaRunConfigurationExtensionManager getInstance() {
    return new JavaRunConfigurationExtensionManager();
  }

  /** The console of a run, as each extension that applies wraps it in turn. */
  public com.intellij.execution.ui.ConsoleView decorateConsole(RunConfigurationBase<?> configuration, com.intellij.execution.ui.ConsoleView console,
                                                               Executor executor) {
    for (RunConfigurationExtension extension : EP_NAME.getExtensionList()) {
      if (extension.isApplicableFor(configuration)) console = extension.decorate(console, configuration, executor);
    }
    return console;
  }

  public void updateJavaParameters(RunConfigurationBase<?> configuration, JavaParameters params, RunnerSettings runnerSettings, Executor executor)
    throws ExecutionException {
    for (RunConfigurationExtension extension : EP_NAME.getExtensionList()) {
      if (extension.isApplicableFor(configuration) && extension.isEnabledFor(configuration, runnerSettings)) {
        extension.updateJavaParameters(configuration, params, runnerSettings, executor);
      }
    }
  }

  /** Adds the editors of the extensions that apply; the stand-in's extensions have none. */
  public <T extends RunConfigurationBase<?>> void appendEditors(T configuration, com.intellij.openapi.options.SettingsEditorGroup<T> group) {
  }

  /** Reads the extensions' settings of the configuration; the stand-in's extensions keep none in it. */
  public void readExternal(RunConfigurationBase<?> configuration, org.jdom.Element element) {
  }

  public void writeExternal(RunConfigurationBase<?> configuration, org.jdom.Element element) {
  }
}
