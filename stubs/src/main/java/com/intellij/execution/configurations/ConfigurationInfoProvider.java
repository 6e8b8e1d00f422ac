// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

/** What a runner is told of the run configuration it makes its settings for. */
public interface ConfigurationInfoProvider {

  default com.intellij.execution.runners.ProgramRunner<?> getRunner() {
    return null;
  }

  default RunConfiguration getConfiguration() {
    return null;
  }

  default RunnerSettings getRunnerSettings() {
    return null;
  }
}
