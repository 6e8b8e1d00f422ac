// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.diagnostic.Logger;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import javax.swing.SwingUtilities;

/** Helpers of CompletableFuture that run on the event thread. */
public final class Futures {
  private Futures() {
  }

  /** Runs the task on the event thread: at once where the caller is on it, else queued there. */
  public static Executor inEdt() {
    return task -> {
      if (SwingUtilities.isEventDispatchThread()) task.run();
      else SwingUtilities.invokeLater(task);
    };
  }

  public static CompletableFuture<Void> runInEdtAsync(Runnable task) {
    return CompletableFuture.runAsync(task, inEdt());
  }

  /** Logs a failure of the future as an error of the class. */
  public static <T> BiConsumer<T, Throwable> logIfFailed(Class<?> loggingClass) {
    return (result, error) -> {
      if (error != null) Logger.getInstance(loggingClass).error(error);
    };
  }
}
