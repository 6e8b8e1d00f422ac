// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

import com.intellij.util.ThrowableRunnable;

public class WriteAction {
  public static <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
    action.run();
  }

  /**
   * Runs here, not on the event thread under the write lock.
   */
  public static <E extends Throwable> void runAndWait(ThrowableRunnable<E> action) throws E {
    action.run();
  }

  public static <T, E extends Throwable> T compute(com.intellij.openapi.util.ThrowableComputable<T, E> action) throws E {
    return action.compute();
  }

  public static <T, E extends Throwable> T computeAndWait(com.intellij.openapi.util.ThrowableComputable<T, E> action) throws E {
    return action.compute();
  }
}
