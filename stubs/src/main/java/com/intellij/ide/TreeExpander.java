// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** Expands and collapses a tree's nodes. */
public interface TreeExpander {
  default void expandAll() {
  }

  default boolean canExpand() {
    return false;
  }

  default void collapseAll() {
  }

  default boolean canCollapse() {
    return false;
  }
}
