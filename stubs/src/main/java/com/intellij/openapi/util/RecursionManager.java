// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.HashSet;
import java.util.Set;

/** Runs a computation unless one for the same key is already running on this thread; then gives null. */
public class RecursionManager {
  private static final ThreadLocal<Set<Object>> inProgress = ThreadLocal.withInitial(HashSet::new);

  public static <T> T doPreventingRecursion(Object key, boolean memoize, Computable<T> computation) {
    Set<Object> keys = inProgress.get();
    if (!keys.add(key)) return null;
    try {
      return computation.compute();
    }
    finally {
      keys.remove(key);
    }
  }

  public static <Key> RecursionGuard<Key> createGuard(String id) {
    return new RecursionGuard<>();
  }
}
