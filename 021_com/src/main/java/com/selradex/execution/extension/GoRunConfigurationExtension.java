/*
 * Base class for plugins that change the command line of Go run configurations. Each overload is a
 * hook that does nothing unless a subclass overrides it. The six-argument overloads also receive
 * the running state and the kind of command line being built. The deprecated GeneralCommandLine
 * overload falls back to the platform's four-argument hook.
 */
package com.selradex.execution.extension;

import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunningState;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configuration.RunConfigurationExtensionBase;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoRunConfigurationExtension extends RunConfigurationExtensionBase<GoRunConfigurationBase<?>> {
  /**
   * Protected, so the manager in this package can hand it to the platform base class.
   */
  protected static final ExtensionPointName<GoRunConfigurationExtension> EP_NAME =
    ExtensionPointName.create("com.selradex.runConfigurationExtension");
  
  @SuppressWarnings("unused")
  @Deprecated
  protected void patchCommandLine(@NotNull GoRunConfigurationBase<?> configuration,
                                  @Nullable RunnerSettings runnerSettings,
                                  @NotNull GeneralCommandLine cmdLine,
                                  @NotNull String runnerId,
                                  @NotNull GoRunningState<? extends GoRunConfigurationBase<?>> state,
                                  @NotNull GoRunningState.CommandLineType commandLineType) throws ExecutionException {
    // Drops the state and the command-line type and forwards the call, so older extensions that
    // override only the four-argument hook are still called on this path.
    patchCommandLine(configuration, runnerSettings, cmdLine, runnerId);
  }
  
  /**
   * Hook for the targeted builder; by default the builder is left untouched.
   */
  protected void patchCommandLine(@NotNull GoRunConfigurationBase<?> configuration,
                                  @Nullable RunnerSettings runnerSettings,
                                  @NotNull TargetedCommandLineBuilder cmdLine,
                                  @NotNull String runnerId,
                                  @NotNull GoRunningState<? extends GoRunConfigurationBase<?>> state,
                                  @NotNull GoRunningState.CommandLineType commandLineType) throws ExecutionException {
  }
  
  /**
   * An empty override of the platform hook, so the forwarding above changes nothing unless a
   * subclass also overrides this method.
   */
  @Override
  @Deprecated
  protected void patchCommandLine(@NotNull GoRunConfigurationBase<?> configuration,
                                  @Nullable RunnerSettings runnerSettings,
                                  @NotNull GeneralCommandLine cmdLine,
                                  @NotNull String runnerId) throws ExecutionException {
  }
}
