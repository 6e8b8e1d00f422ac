// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The pool that reads and writes the streams of processes and connections. */
public final class ProcessIOExecutorService {
  public static final ExecutorService INSTANCE = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "I/O pool");
    thread.setDaemon(true);
    return thread;
  });

  private ProcessIOExecutorService() {
  }
}
