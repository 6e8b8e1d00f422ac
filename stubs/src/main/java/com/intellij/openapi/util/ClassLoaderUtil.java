// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import com.intellij.util.ThrowableRunnable;

public final class ClassLoaderUtil {
  private ClassLoaderUtil() {
  }

  /** Runs with the thread's context class loader set to the given one. */
  public static <E extends Throwable> void runWithClassLoader(ClassLoader classLoader, ThrowableRunnable<E> runnable) throws E {
    Thread thread = Thread.currentThread();
    ClassLoader old = thread.getContextClassLoader();
    thread.setContextClassLoader(classLoader);
    try {
      runnable.run();
    }
    finally {
      thread.setContextClassLoader(old);
    }
  }
}
