// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;

/** Told of the runs that the execution manager starts and ends (on ExecutionManager.EXECUTION_TOPIC). */
public interface ExecutionListener {
  default void processStarting(String executorId, ExecutionEnvironment env) {
  }

  default void processNotStarted(String executorId, ExecutionEnvironment env) {
  }

  default void processStarted(String executorId, ExecutionEnvironment env, ProcessHandler handler) {
  }

  default void processTerminating(String executorId, ExecutionEnvironment env, ProcessHandler handler) {
  }

  default void processTerminated(String executorId, ExecutionEnvironment env, ProcessHandler handler, int exitCode) {
  }
}
