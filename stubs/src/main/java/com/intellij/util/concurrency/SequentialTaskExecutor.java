// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SequentialTaskExecutor {
  private SequentialTaskExecutor() {
  }

  /** Runs the tasks one after another, in the order given, on one pooled (daemon) thread. */
  public static ExecutorService createSequentialApplicationPoolExecutor(String name) {
    return Executors.newSingleThreadExecutor(r -> {
      Thread thread = new Thread(r, name);
      thread.setDaemon(true);
      return thread;
    });
  }
}
