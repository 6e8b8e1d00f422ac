// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.rmi;

import com.intellij.openapi.util.ThrowableComputable;

public class RemoteUtil {
  /** Runs the action with the class loader as the thread's context class loader, then puts the old one back. */
  public static <T, E extends Throwable> T executeWithClassLoader(ThrowableComputable<T, E> action, ClassLoader classLoader) throws E {
    Thread thread = Thread.currentThread();
    ClassLoader old = thread.getContextClassLoader();
    thread.setContextClassLoader(classLoader);
    try {
      return action.compute();
    }
    finally {
      thread.setContextClassLoader(old);
    }
  }
}
