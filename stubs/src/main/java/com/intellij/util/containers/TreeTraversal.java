// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

public enum TreeTraversal {
  PRE_ORDER_DFS,
  BREADTH_FIRST,
  PLAIN_BFS,
  LEAVES_DFS,
  LEAVES_BFS;

  /** An iterator that knows the parent of the item it gave last. */
  public abstract static class TracingIt<T> implements java.util.Iterator<T> {
    private T myCurrent;

    public abstract T parent();

    /** Moves to the next item; false at the end. */
    public boolean advance() {
      if (!hasNext()) return false;
      myCurrent = next();
      return true;
    }

    /** The item moved to last. */
    public T current() {
      return myCurrent;
    }

    /** Whether the walk goes into the current item (a bi-order walk also gives it on the way back). */
    public boolean isDescending() {
      return true;
    }

    /** The current item and the items above it, up to the root. */
    public JBIterable<T> backtrace() {
      return myCurrent == null ? JBIterable.empty() : JBIterable.of(myCurrent);
    }
  }
}
