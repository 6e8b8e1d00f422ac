// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.executors.RunExecutorSettings;

/** An executor that stands for a group of child executors, one for each registered settings. */
public class ExecutorGroup<Settings extends RunExecutorSettings> extends Executor {
  public java.util.List<Executor> childExecutors() {
    return java.util.List.of();
  }
}
