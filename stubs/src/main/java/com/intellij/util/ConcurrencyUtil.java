// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.concurrent.ConcurrentMap;

public class ConcurrencyUtil {
  /** The value the map holds for the key, after putting the given one where it held none. */
  public static <K, V> V cacheOrGet(ConcurrentMap<K, V> map, K key, V defaultValue) {
    V prev = map.putIfAbsent(key, defaultValue);
    return prev == null ? defaultValue : prev;
  }

  /** One daemon thread, named after the given name, that runs the tasks in the order given. */
  public static java.util.concurrent.ThreadPoolExecutor newSingleThreadExecutor(String name) {
    return new java.util.concurrent.ThreadPoolExecutor(1, 1, 0L, java.util.concurrent.TimeUnit.MILLISECONDS,
                                                       new java.util.concurrent.LinkedBlockingQueue<>(), newNamedThreadFactory(name));
  }

  /** Daemon threads named after the given name and a number. */
  public static java.util.concurrent.ThreadFactory newNamedThreadFactory(String name) {
    java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();
    return runnable -> {
      Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
      thread.setDaemon(true);
      return thread;
    };
  }

  /** Waits, at most the given time, until the pool runs no task and has none queued. */
  public static void awaitQuiescence(java.util.concurrent.ThreadPoolExecutor executor, long timeout, java.util.concurrent.TimeUnit unit) {
    long deadline = System.nanoTime() + unit.toNanos(timeout);
    while ((executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) && System.nanoTime() < deadline) {
      try {
        Thread.sleep(10);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }
}
