// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.configuration.RunConfigurationExtensionBase;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;

/** An extension of Java run configurations: it adds to the Java process's parameters and watches the process. */
public abstract class RunConfigurationExtension extends RunConfigurationExtensionBase<RunConfigurationBase<?>> {
  public abstract <T extends RunConfigurationBase<?>> void updateJavaParameters(T configuration, JavaParameters params,
                                                                                RunnerSettings runnerSettings) throws ExecutionException;

  /** The form that knows the executor the run is started with; by default the one without it. */
  public <T extends RunConfigurationBase<?>> void updateJavaParameters(T configuration, JavaParameters params,
                                                                       RunnerSettings runnerSettings, Executor executor)
    throws ExecutionException {
    updateJavaParameters(configuration, params, runnerSettings);
  }

  @Override
  protected void patchCommandLine(RunConfigurationBase<?> configuration, RunnerSettings runnerSettings, GeneralCommandLine cmdLine,
                                  String runnerId) throws ExecutionException {
  }

  /** The console of a run, as this extension wraps it; by default the console itself. */
  public com.intellij.execution.ui.ConsoleView decorate(com.intellij.execution.ui.ConsoleView console, RunConfigurationBase<?> configuration,
                                                        Executor executor) {
    return console;
  }

  /** Drops what the extension kept on the configuration for one run. */
  public void cleanUserData(RunConfigurationBase<?> runConfigurationBase) {
  }

  public static final com.intellij.openapi.extensions.ExtensionPointName<RunConfigurationExtension> EP_NAME =
    JavaRunConfigurationExtensionManager.EP_NAME;

  /** The listener the extensions wrap around the configuration's own; the stand-in's extensions wrap none. */
  public static com.intellij.refactoring.listeners.RefactoringElementListener wrapRefactoringElementListener(
    com.intellij.psi.PsiElement element, RunConfigurationBase<?> runConfiguration, com.intellij.refactoring.listeners.RefactoringElementListener listener) {
    return listener;
  }

  /** Drops what each extension kept on the configuration for one run. */
  public static void cleanExtensionsUserData(RunConfigurationBase<?> runConfigurationBase) {
    for (RunConfigurationExtension extension : JavaRunConfigurationExtensionManager.EP_NAME.getExtensionList()) {
      extension.cleanUserData(runConfigurationBase);
    }
  }
}
