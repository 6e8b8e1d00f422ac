// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** Runs a computation unless one for the same key already runs on this thread. */
public class RecursionGuard<Key> {
  public <T> T doPreventingRecursion(Key key, boolean memoize, Computable<T> computation) {
    return RecursionManager.doPreventingRecursion(key, memoize, computation);
  }

  /** A mark of the stack; see {@link RecursionManager#markStack()}. */
  public interface StackStamp {
    boolean mayCacheNow();
  }
}
