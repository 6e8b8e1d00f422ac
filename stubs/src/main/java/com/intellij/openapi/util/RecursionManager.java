// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.HashSet;
import java.util.Set;

/** Runs a computation unless one for the same key is already running on this thread; then gives null. */
public class RecursionManager {
  private static final ThreadLocal<Set<Object>> inProgress = ThreadLocal.withInitial(HashSet::new);
  private static final ThreadLocal<int[]> preventedCount = ThreadLocal.withInitial(() -> new int[1]);

  public static <T> T doPreventingRecursion(Object key, boolean memoize, Computable<T> computation) {
    Set<Object> keys = inProgress.get();
    if (!keys.add(key)) {
      preventedCount.get()[0]++;
      return null;
    }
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

  /** Marks this thread's stack: the stamp tells whether a recursion was prevented since, so a result then may be partial. */
  public static RecursionGuard.StackStamp markStack() {
    int[] count = preventedCount.get();
    int atMark = count[0];
    return () -> count[0] == atMark;
  }
}
