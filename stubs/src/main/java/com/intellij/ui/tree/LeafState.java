// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tree;

/** Whether a node shows as a leaf before its children are known. */
public enum LeafState {
  ALWAYS, NEVER, DEFAULT, ASYNC;

  public interface Supplier {
    LeafState getLeafState();
  }
}
