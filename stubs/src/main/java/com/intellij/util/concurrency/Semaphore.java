// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

/** A counter that waitFor() waits on until it is back at zero: down() raises it, up() lowers it. */
public class Semaphore {
  private int count;

  public synchronized void down() {
    count++;
  }

  public synchronized void up() {
    if (count > 0) count--;
    notifyAll();
  }

  public synchronized void waitFor() {
    while (count > 0) {
      try {
        wait();
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  /** Waits at most the given milliseconds; whether the counter is back at zero. */
  public synchronized boolean waitFor(long timeoutMillis) {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (count > 0) {
      long left = end - System.currentTimeMillis();
      if (left <= 0) return false;
      try {
        wait(left);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return count == 0;
      }
    }
    return true;
  }

  public Semaphore() {
  }

  /** A counter that starts at the given value. */
  public Semaphore(int count) {
    this.count = count;
  }
}
