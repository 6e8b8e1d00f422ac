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

  /** The cause that a transport exception carries (the remote side's own), else the exception itself. */
  public static Throwable unwrap(Throwable e) {
    return e instanceof java.rmi.RemoteException && e.getCause() != null ? e.getCause() : e;
  }

  /** A result from the remote side, as the type asked for (in process, it is that object itself). */
  public static <T> T handleRemoteResult(Object value, Class<? super T> type, Object requestor) {
    @SuppressWarnings("unchecked") T result = (T)type.cast(value);
    return result;
  }
}
