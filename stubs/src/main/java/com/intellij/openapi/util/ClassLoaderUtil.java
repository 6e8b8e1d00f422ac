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

  /** Computes with the thread's context class loader set to the given one. */
  public static <T, E extends Throwable> T computeWithClassLoader(ClassLoader classLoader, ThrowableComputable<T, E> computable) throws E {
    Thread thread = Thread.currentThread();
    ClassLoader old = thread.getContextClassLoader();
    thread.setContextClassLoader(classLoader);
    try {
      return computable.compute();
    }
    finally {
      thread.setContextClassLoader(old);
    }
  }
}
