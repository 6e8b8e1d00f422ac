// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress;

/** The stand-in host runs a task at once on the calling thread, with an indicator that is never cancelled. */
public class ProgressManager {
  private static final ProgressManager instance = new ProgressManager();

  public static ProgressManager getInstance() {
    return instance;
  }

  public void run(Task task) {
    task.run(new ProgressIndicator() {});
    task.onSuccess();
    task.onFinished();
  }

  public static void checkCanceled() {
  }

  public com.intellij.openapi.progress.ProgressIndicator getProgressIndicator() {
    return null;
  }
}
