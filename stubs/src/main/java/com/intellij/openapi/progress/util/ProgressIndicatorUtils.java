// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ProgressIndicatorUtils {
  private ProgressIndicatorUtils() {
  }

  /** Runs the task on a pooled thread and then its continuation on the UI thread; a cancelled task is told so. */
  public static void scheduleWithWriteActionPriority(ReadTask task) {
    com.intellij.openapi.application.ApplicationManager.getApplication().executeOnPooledThread(() -> {
      ProgressIndicator indicator = new com.intellij.openapi.progress.EmptyProgressIndicator();
      try {
        ReadTask.Continuation continuation = task.runBackgroundProcess(indicator);
        if (continuation != null) com.intellij.openapi.application.ApplicationManager.getApplication().invokeLater(continuation.getAction());
      }
      catch (ProcessCanceledException e) {
        task.onCanceled(indicator);
      }
    });
  }

  /** Runs the action in a read action; false where a write action cancelled it. */
  public static boolean runInReadActionWithWriteActionPriority(Runnable action, ProgressIndicator indicator) {
    try {
      com.intellij.openapi.application.ApplicationManager.getApplication().runReadAction(action);
      return true;
    }
    catch (ProcessCanceledException e) {
      return false;
    }
  }

  /** Waits for the write actions that wait for the read lock; the stand-in host has none waiting. */
  public static void yieldToPendingWriteActions() {
  }

  /** Waits for the future, checking the indicator for cancellation now and then; its failure is thrown as it is. */
  /** Waits until the semaphore is up, checking the indicator for cancellation now and then. */
  public static void awaitWithCheckCanceled(com.intellij.util.concurrency.Semaphore semaphore, ProgressIndicator indicator) {
    while (!semaphore.waitFor(10)) {
      if (indicator != null) indicator.checkCanceled();
    }
  }

  public static <T> T awaitWithCheckCanceled(Future<T> future, ProgressIndicator indicator) {
    while (true) {
      if (indicator != null) indicator.checkCanceled();
      try {
        return future.get(10, TimeUnit.MILLISECONDS);
      }
      catch (TimeoutException ignored) {
      }
      catch (InterruptedException e) {
        throw new ProcessCanceledException();
      }
      catch (ExecutionException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) throw (RuntimeException)cause;
        if (cause instanceof Error) throw (Error)cause;
        throw new RuntimeException(cause);
      }
    }
  }

  /** Takes the lock, trying again every timeout and stopping when the current progress is cancelled. */
  public static void awaitWithCheckCanceled(java.util.concurrent.locks.Lock lock, long timeout, TimeUnit timeUnit) {
    try {
      while (!lock.tryLock(timeout, timeUnit)) {
        com.intellij.openapi.progress.ProgressManager.checkCanceled();
      }
    }
    catch (InterruptedException e) {
      throw new ProcessCanceledException(e);
    }
  }
}
