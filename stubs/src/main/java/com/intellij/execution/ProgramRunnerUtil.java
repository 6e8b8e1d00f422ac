// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

/** Runs run configurations; the stand-in host runs none. */
public final class ProgramRunnerUtil {
  private ProgramRunnerUtil() {
  }

  /** The registered runner that can run the settings' configuration with the executor, or null. */
  public static com.intellij.execution.runners.ProgramRunner<?> getRunner(String executorId, RunnerAndConfigurationSettings settings) {
    for (com.intellij.execution.runners.ProgramRunner<?> runner : com.intellij.execution.runners.ProgramRunner.PROGRAM_RUNNER_EP.getExtensionList()) {
      if (runner.canRun(executorId, settings.getConfiguration())) return runner;
    }
    return null;
  }

  public static void executeConfiguration(RunnerAndConfigurationSettings configuration, Executor executor) {
  }
}
