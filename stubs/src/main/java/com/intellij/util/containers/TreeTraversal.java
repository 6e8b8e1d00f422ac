// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

public enum TreeTraversal {
  PRE_ORDER_DFS,
  BREADTH_FIRST
}
