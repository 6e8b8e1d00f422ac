package com.intellij.javaee.run.localRun;

import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.run.configuration.CommonModel;

import org.jetbrains.annotations.Nullable;

/** A server's default startup or shutdown script, with what it sets up and checks in a runner's settings. */
public abstract class ScriptHelper {
  @Nullable
  public abstract ExecutableObject getDefaultScript(CommonModel commonModel);

  public void initRunnerSettings(RunConfigurationBase runConfiguration, RunnerSettings runnerSettings) {
  }

  public void checkRunnerSettings(RunConfigurationBase runConfiguration, RunnerSettings runnerSettings) throws RuntimeConfigurationException {
  }
}
