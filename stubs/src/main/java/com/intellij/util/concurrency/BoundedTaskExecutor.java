// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A pool that runs at most a bound of tasks at once. */
public class BoundedTaskExecutor extends ThreadPoolExecutor {
  public BoundedTaskExecutor(String name, int maxThreads) {
    super(maxThreads, maxThreads, 1, TimeUnit.SECONDS, new java.util.concurrent.LinkedBlockingQueue<>(), r -> {
      Thread thread = new Thread(r, name);
      thread.setDaemon(true);
      return thread;
    });
    allowCoreThreadTimeOut(true);
  }

  /** Waits until the tasks given so far have run. */
  public void waitAllTasksExecuted(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
    long deadline = System.nanoTime() + unit.toNanos(timeout);
    while (getActiveCount() > 0 || !getQueue().isEmpty()) {
      if (System.nanoTime() > deadline) throw new TimeoutException();
      Thread.sleep(10);
    }
  }
}
