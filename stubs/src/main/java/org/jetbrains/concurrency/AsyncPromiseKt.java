// Stand-in for the host platform: only what the parts call.
package org.jetbrains.concurrency;

import java.util.function.Supplier;

/** Helpers on promises. */
public final class AsyncPromiseKt {
  /** Runs the code; what it throws rejects the promise, and null is returned then. */
  public static <T> T catchError(AsyncPromise<?> promise, Supplier<T> code) {
    try {
      return code.get();
    }
    catch (Throwable t) {
      promise.setError(t);
      return null;
    }
  }
}
