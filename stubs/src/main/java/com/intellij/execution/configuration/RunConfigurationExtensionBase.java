// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configuration;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;

/** An extension of run configurations of one kind: it patches their command lines and watches their processes. */
public abstract class RunConfigurationExtensionBase<T> {
  protected abstract void patchCommandLine(T configuration, RunnerSettings runnerSettings, GeneralCommandLine cmdLine, String runnerId)
    throws ExecutionException;

  public boolean isApplicableFor(T configuration) {
    return true;
  }

  public boolean isEnabledFor(T applicableConfiguration, RunnerSettings runnerSettings) {
    return true;
  }

  /** Adjusts a configuration just created from a location. */
  protected void extendCreatedConfiguration(T configuration, com.intellij.execution.Location location) {
  }

  protected void attachToProcess(T configuration, ProcessHandler handler, RunnerSettings runnerSettings) {
  }
}
