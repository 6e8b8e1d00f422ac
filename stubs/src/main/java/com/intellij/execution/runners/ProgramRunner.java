// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners;

public interface ProgramRunner<Settings> {
  default String getRunnerId() {
    return getClass().getName();
  }

  default boolean canRun(String executorId, com.intellij.execution.configurations.RunProfile profile) {
    return false;
  }

  default void execute(ExecutionEnvironment environment) throws com.intellij.execution.ExecutionException {
  }
}
