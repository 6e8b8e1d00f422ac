// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import host.Registry;

/** The registered executors (the descriptors' "com.intellij.executor" entries). */
public class ExecutorRegistry {
  private static final ExecutorRegistry INSTANCE = new ExecutorRegistry();

  public static ExecutorRegistry getInstance() {
    return INSTANCE;
  }

  public Executor getExecutorById(String executorId) {
    for (Executor executor : Registry.<Executor>extensions("com.intellij.executor")) {
      if (executorId.equals(executor.getId())) return executor;
    }
    return null;
  }
}
