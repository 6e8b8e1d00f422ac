// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;

public class DefaultRunExecutor extends Executor {
  public static final String EXECUTOR_ID = "Run";
  private static final DefaultRunExecutor instance = new DefaultRunExecutor();

  public static Executor getRunExecutorInstance() {
    return instance;
  }

  @Override
  public String getId() {
    return EXECUTOR_ID;
  }
}
