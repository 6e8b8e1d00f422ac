// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public final class TimeoutUtil {
  private TimeoutUtil() {
  }

  /** The milliseconds since the given {@link System#nanoTime()}. */
  public static long getDurationMillis(long startNanoTime) {
    return (System.nanoTime() - startNanoTime) / 1_000_000;
  }

  /** Sleeps for the time given, giving up the rest when interrupted (the interrupt kept). */
  public static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
