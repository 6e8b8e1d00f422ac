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

  /** The tasks given and not yet run: a task handed straight to a new thread is neither queued nor active until it starts. */
  private final java.util.concurrent.atomic.AtomicInteger myPending = new java.util.concurrent.atomic.AtomicInteger();

  @Override
  public void execute(Runnable command) {
    myPending.incrementAndGet();
    try {
      super.execute(command);
    }
    catch (RuntimeException e) {
      myPending.decrementAndGet();
      throw e;
    }
  }

  @Override
  protected void afterExecute(Runnable r, Throwable t) {
    myPending.decrementAndGet();
  }

  /** Waits until the tasks given so far have run. */
  public void waitAllTasksExecuted(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
    long deadline = System.nanoTime() + unit.toNanos(timeout);
    while (myPending.get() > 0) {
      if (System.nanoTime() > deadline) throw new TimeoutException();
      Thread.sleep(10);
    }
  }
}
