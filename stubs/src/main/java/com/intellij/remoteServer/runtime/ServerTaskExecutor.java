// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime;

import com.intellij.util.ThrowableRunnable;

/** Runs a server's tasks; this stand-in runs each at once on the calling thread. */
public interface ServerTaskExecutor {
  /** What a task reports its failure to. */
  interface ErrorCallback {
    void errorOccurred(String errorMessage);
  }

  default void submit(Runnable task) {
    task.run();
  }

  default void submit(ThrowableRunnable<?> task, ErrorCallback callback) {
    try {
      task.run();
    }
    catch (Throwable t) {
      callback.errorOccurred(t.getMessage() == null ? t.toString() : t.getMessage());
    }
  }
}
