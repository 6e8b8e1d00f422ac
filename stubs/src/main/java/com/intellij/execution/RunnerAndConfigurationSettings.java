// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;

public interface RunnerAndConfigurationSettings {
  default RunConfiguration getConfiguration() {
    return null;
  }

  default String getName() {
    RunConfiguration configuration = getConfiguration();
    return configuration == null ? "" : configuration.getName();
  }

  default boolean isTemporary() {
    return false;
  }

  default void setTemporary(boolean temporary) {
  }

  default com.intellij.execution.configurations.ConfigurationType getType() {
    RunConfiguration configuration = getConfiguration();
    return configuration == null ? null : configuration.getType();
  }

  /** The runner's settings of the configuration (none kept by the stand-in). */
  default com.intellij.execution.configurations.RunnerSettings getRunnerSettings(com.intellij.execution.runners.ProgramRunner<?> runner) {
    return null;
  }
}
