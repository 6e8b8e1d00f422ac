// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress.impl;

public class CoreProgressManager extends com.intellij.openapi.progress.ProgressManager {
  /** Runs a task under its indicator, then the continuation. */
  public static class TaskRunnable implements Runnable {
    private final com.intellij.openapi.progress.Task task;
    private final com.intellij.openapi.progress.ProgressIndicator indicator;
    private final Runnable continuation;

    public TaskRunnable(com.intellij.openapi.progress.Task task, com.intellij.openapi.progress.ProgressIndicator indicator, Runnable continuation) {
      this.task = task;
      this.indicator = indicator;
      this.continuation = continuation;
    }

    @Override
    public void run() {
      task.run(indicator);
      if (continuation != null) continuation.run();
    }
  }

  public static boolean shouldRunHeadlessTasksSynchronously() {
    return false;
  }
}
