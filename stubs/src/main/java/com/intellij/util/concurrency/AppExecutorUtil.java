// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AppExecutorUtil {
  /** The application's pool: daemon threads made as tasks need them, so a task that waits or loops holds back no other. */
  private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "App pooled thread");
    t.setDaemon(true);
    return t;
  });

  public static ExecutorService getAppExecutorService() {
    return POOL;
  }

  private static final ScheduledExecutorService SCHEDULED = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "App scheduled executor");
    t.setDaemon(true);
    return t;
  });

  public static ScheduledExecutorService getAppScheduledExecutorService() {
    return SCHEDULED;
  }

  /** A pool of at most {@code maxThreads} daemon threads of the given name; tasks beyond that wait in a queue. */
  public static ExecutorService createBoundedApplicationPoolExecutor(String name, int maxThreads) {
    return new BoundedTaskExecutor(name, maxThreads);
  }
}
