// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners;

public interface ProgramRunner<Settings> {
  com.intellij.openapi.extensions.ExtensionPointName<ProgramRunner<?>> PROGRAM_RUNNER_EP =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.programRunner");

  /** The registered runner that can run the profile with the executor, or null. */
  static ProgramRunner<?> getRunner(String executorId, com.intellij.execution.configurations.RunProfile profile) {
    for (ProgramRunner<?> runner : PROGRAM_RUNNER_EP.getExtensionList()) {
      if (runner.canRun(executorId, profile)) return runner;
    }
    return null;
  }

  default String getRunnerId() {
    return getClass().getName();
  }

  default boolean canRun(String executorId, com.intellij.execution.configurations.RunProfile profile) {
    return false;
  }

  /** The runner's own settings for a run configuration; null where the runner keeps none. */
  default Settings createConfigurationData(com.intellij.execution.configurations.ConfigurationInfoProvider settingsProvider) {
    return null;
  }

  default void execute(ExecutionEnvironment environment) throws com.intellij.execution.ExecutionException {
  }
}
