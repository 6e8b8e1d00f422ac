// Stand-in for the host platform: only what the parts call.
package com.intellij.util.lang;

import java.util.List;

/** Several errors thrown as one. */
public class CompoundRuntimeException extends RuntimeException {
  public CompoundRuntimeException(List<? extends Throwable> throwables) {
    super(throwables.get(0).getMessage(), throwables.get(0));
    for (int i = 1; i < throwables.size(); i++) addSuppressed(throwables.get(i));
  }

  /** Throws nothing for a null or empty list, the error itself for one, all of them as one for more. */
  public static void throwIfNotEmpty(List<? extends Throwable> throwables) {
    if (throwables == null || throwables.isEmpty()) return;
    Throwable first = throwables.get(0);
    if (throwables.size() == 1) {
      if (first instanceof RuntimeException) throw (RuntimeException)first;
      if (first instanceof Error) throw (Error)first;
    }
    throw new CompoundRuntimeException(throwables);
  }
}
