/*
 * Application service that runs each enabled GoRunConfigurationExtension against a Go run
 * configuration's command line. Callers get it through getInstance and call the patchCommandLine
 * overload that matches their command-line type. The platform base class decides which registered
 * extensions are enabled for the given configuration and runner settings.
 */
package com.selradex.execution.extension;

import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunningState;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configuration.RunConfigurationExtensionsManager;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service
public final class GoRunConfigurationExtensionsManager
  extends RunConfigurationExtensionsManager<GoRunConfigurationBase<?>, GoRunConfigurationExtension> {
  public GoRunConfigurationExtensionsManager() {
    // Binds the manager to the extension point; the field is protected and is reachable here
    // because both classes share a package.
    super(GoRunConfigurationExtension.EP_NAME);
  }

  public static GoRunConfigurationExtensionsManager getInstance() {
    // Returns the single application-wide instance that the service annotation registers.
    return ApplicationManager.getApplication().getService(GoRunConfigurationExtensionsManager.class);
  }
  
  @Deprecated
  public void patchCommandLine(@NotNull GoRunConfigurationBase<?> configuration,
                               @Nullable RunnerSettings runnerSettings,
                               @NotNull GeneralCommandLine cmdLine,
                               @NotNull String runnerId,
                               @NotNull GoRunningState<? extends GoRunConfigurationBase<?>> state,
                               @NotNull GoRunningState.CommandLineType commandLineType) {
    // The lambda returns null because the processor must return a value, and this method does not
    // use it.
    processEnabledExtensions(configuration, runnerSettings, ext -> {
      try {
        ext.patchCommandLine(configuration, runnerSettings, cmdLine, runnerId, state, commandLineType);
        return null;
      }
      catch (ExecutionException e) {
        // A checked ExecutionException cannot leave the lambda, so it is rethrown unchecked with
        // the original exception as its cause.
        throw new RuntimeException("Failed to patch command line", e);
      }
    });
  }
  
  public void patchCommandLine(@NotNull GoRunConfigurationBase<?> configuration,
                               @Nullable RunnerSettings runnerSettings,
                               @NotNull TargetedCommandLineBuilder cmdLine,
                               @NotNull String runnerId,
                               @NotNull GoRunningState<? extends GoRunConfigurationBase<?>> state,
                               @NotNull GoRunningState.CommandLineType commandLineType) {
    // Same flow as the deprecated overload, but each extension receives the targeted builder
    // through its matching hook.
    processEnabledExtensions(configuration, runnerSettings, ext -> {
      try {
        ext.patchCommandLine(configuration, runnerSettings, cmdLine, runnerId, state, commandLineType);
        return null;
      }
      catch (ExecutionException e) {
        throw new RuntimeException("Failed to patch command line", e);
      }
    });
  }
}
