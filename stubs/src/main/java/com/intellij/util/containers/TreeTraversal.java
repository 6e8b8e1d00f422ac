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
    public abstract T parent();
  }
}
