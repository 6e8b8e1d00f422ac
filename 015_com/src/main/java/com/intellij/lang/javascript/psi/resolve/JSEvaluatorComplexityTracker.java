package com.intellij.lang.javascript.psi.resolve;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Supplier;

/**
 * Bounds how deep type evaluations nest on a thread: each task runs one level deeper, a task that would pass the bound
 * is not run, and each result records how deep it went, so that a cached result is reused only where that depth is
 * still available.
 */
public final class JSEvaluatorComplexityTracker {
  private static final int MAX_DEPTH = Integer.getInteger("js.evaluation.max.depth", 200);
  private static final ThreadLocal<JSEvaluatorComplexityTracker> DEFAULT = ThreadLocal.withInitial(() -> new JSEvaluatorComplexityTracker(MAX_DEPTH));

  private final int myMaxDepth;
  private int myCurrentDepth;
  private int myDeepestReached;

  public JSEvaluatorComplexityTracker(int maxDepth) {
    myMaxDepth = maxDepth;
  }

  /** The tracker of the evaluations on this thread. */
  public static @NotNull JSEvaluatorComplexityTracker getDefaultInstance() {
    return DEFAULT.get();
  }

  /** Whether a prevented endless evaluation fails (as tests want) instead of giving a partial result. */
  public static boolean isAssertOnPrevention() {
    return Boolean.getBoolean("js.evaluation.assert.on.prevention");
  }

  /** How many more levels the evaluations may nest from here. */
  public int getAvailableDepth() {
    return myMaxDepth - myCurrentDepth;
  }

  /** Counts a result that needed the depth as if it had been computed here. */
  public void useDepth(int depth) {
    myDeepestReached = Math.max(myDeepestReached, myCurrentDepth + depth);
  }

  /**
   * Runs the task one level deeper (and {@code extraDepth} more); null where that passes the bound. The result keeps
   * the value and how many levels the task went down.
   */
  public <V> @Nullable JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<V> runTask(int extraDepth, @NotNull Supplier<V> task) {
    int start = myCurrentDepth;
    int cost = 1 + extraDepth;
    if (start + cost > myMaxDepth) return null;
    int deepestBefore = myDeepestReached;
    myCurrentDepth = start + cost;
    myDeepestReached = myCurrentDepth;
    try {
      V value = task.get();
      return new JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<>(myDeepestReached - start, value);
    }
    finally {
      myDeepestReached = Math.max(deepestBefore, myDeepestReached);
      myCurrentDepth = start;
    }
  }
}
