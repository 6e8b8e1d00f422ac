// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

import com.intellij.openapi.util.ThrowableComputable;

public class ReadAction {
  /**
   * Runs the action directly, without taking the platform's read lock.
   */
  public static <T, E extends Throwable> T compute(ThrowableComputable<T, E> action) throws E {
    return action.compute();
  }

  public static <E extends Throwable> void run(com.intellij.util.ThrowableRunnable<E> action) throws E {
    action.run();
  }

  public static <T> NonBlockingReadAction<T> nonBlocking(java.util.concurrent.Callable<? extends T> task) {
    return new NonBlockingReadAction<>(task);
  }
}
