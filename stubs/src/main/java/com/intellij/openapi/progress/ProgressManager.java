// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress;

/** The stand-in host runs a task at once on the calling thread, with an indicator that is never cancelled. */
public class ProgressManager {
  private static final ProgressManager instance = new ProgressManager();

  public static ProgressManager getInstance() {
    return instance;
  }

  /**
   * Like run: the stand-in runs the process at once on the calling thread, then the success runnable, or, where the
   * process is cancelled, the cancelled one.
   */
  public void runProcessWithProgressAsynchronously(com.intellij.openapi.project.Project project, String title, Runnable process,
                                                   Runnable successRunnable, Runnable canceledRunnable,
                                                   PerformInBackgroundOption option) {
    try {
      process.run();
    }
    catch (ProcessCanceledException e) {
      if (canceledRunnable != null) canceledRunnable.run();
      return;
    }
    if (successRunnable != null) successRunnable.run();
  }

  /** Runs the task at once and gives its result; its exception is thrown as it is. */
  public <T, E extends Exception> T run(Task.WithResult<T, E> task) throws E {
    T result = task.compute(new ProgressIndicator() {});
    task.onSuccess();
    task.onFinished();
    return result;
  }

  public void run(Task task) {
    task.run(new ProgressIndicator() {});
    task.onSuccess();
    task.onFinished();
  }

  /** Like run: the stand-in runs the task at once on the calling thread, with the given indicator. */
  public void runProcessWithProgressAsynchronously(Task.Backgroundable task, ProgressIndicator indicator) {
    task.run(indicator);
    task.onSuccess();
    task.onFinished();
  }

  public static void checkCanceled() {
  }

  /** The indicator of the process that runs on this thread, if any. */
  private static final ThreadLocal<ProgressIndicator> ourCurrentIndicator = new ThreadLocal<>();

  public com.intellij.openapi.progress.ProgressIndicator getProgressIndicator() {
    return ourCurrentIndicator.get();
  }

  /** Whether a modal progress is showing; the stand-in host shows none. */
  public boolean hasModalProgressIndicator() {
    return false;
  }

  public boolean hasProgressIndicator() {
    return getProgressIndicator() != null;
  }

  public <T> T runProcess(com.intellij.openapi.util.Computable<T> process, ProgressIndicator progress) {
    return process.compute();
  }

  public boolean runProcessWithProgressSynchronously(Runnable process, String progressTitle, boolean canBeCanceled,
                                                     com.intellij.openapi.project.Project project, javax.swing.JComponent parentComponent) {
    return runProcessWithProgressSynchronously(process, progressTitle, canBeCanceled, project);
  }

  /** Runs the process on the calling thread with the indicator as the thread's. */
  public void executeProcessUnderProgress(Runnable process, ProgressIndicator progress) {
    ProgressIndicator previous = ourCurrentIndicator.get();
    ourCurrentIndicator.set(progress);
    try {
      process.run();
    }
    finally {
      ourCurrentIndicator.set(previous);
    }
  }

  /** The stand-in runs the process on the calling thread and reports it finished. */
  public boolean runProcessWithProgressSynchronously(Runnable process, String progressTitle, boolean canBeCanceled, com.intellij.openapi.project.Project project) {
    ProgressIndicator previous = ourCurrentIndicator.get();
    ourCurrentIndicator.set(new EmptyProgressIndicator());
    try {
      process.run();
    }
    finally {
      ourCurrentIndicator.set(previous);
    }
    return true;
  }

  /** The indicator of the process that runs on this thread, if any. */
  /** Runs the action at once (the stand-in host has no write actions to give way to); true as it ran through. */
  public boolean runInReadActionWithWriteActionPriority(Runnable action, ProgressIndicator indicator) {
    action.run();
    return true;
  }

  public static ProgressIndicator getGlobalProgressIndicator() {
    return ourCurrentIndicator.get();
  }

  /** The stand-in computes the result on the calling thread. */
  public <T, E extends Exception> T runProcessWithProgressSynchronously(com.intellij.openapi.util.ThrowableComputable<T, E> process,
                                                                       String progressTitle, boolean canBeCanceled,
                                                                       com.intellij.openapi.project.Project project) throws E {
    return process.compute();
  }
}
