// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

import java.util.HashSet;
import java.util.Set;

/** A set in which putting a value that is already there waits until it is removed. */
public final class BlockingSet<T> {
  private final Set<T> values = new HashSet<>();

  private BlockingSet() {
  }

  public static <T> BlockingSet<T> newInstance() {
    return new BlockingSet<>();
  }

  public synchronized void put(T value) {
    while (values.contains(value)) {
      try {
        wait();
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
    values.add(value);
  }

  public synchronized void remove(T value) {
    values.remove(value);
    notifyAll();
  }
}
