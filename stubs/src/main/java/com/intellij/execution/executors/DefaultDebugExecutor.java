// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;

public class DefaultDebugExecutor extends Executor {
  public static final String EXECUTOR_ID = "Debug";

  public static Executor getDebugExecutorInstance() {
    return new DefaultDebugExecutor();
  }

  @Override
  public String getId() {
    return EXECUTOR_ID;
  }
}
