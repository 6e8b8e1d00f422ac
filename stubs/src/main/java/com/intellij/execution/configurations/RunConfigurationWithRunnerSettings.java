// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.execution.runners.ProgramRunner;

/** A run configuration with settings of its own for each runner. */
public interface RunConfigurationWithRunnerSettings extends RunConfiguration {
  default ConfigurationPerRunnerSettings createRunnerSettings(ConfigurationInfoProvider provider) {
    return null;
  }

  default void checkRunnerSettings(ProgramRunner<?> runner, RunnerSettings runnerSettings, ConfigurationPerRunnerSettings configurationPerRunnerSettings)
    throws RuntimeConfigurationException {
  }
}
