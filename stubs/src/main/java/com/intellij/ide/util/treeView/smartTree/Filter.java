// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView.smartTree;

public interface Filter {
  default boolean isVisible(TreeElement treeNode) {
    return true;
  }

  default boolean isReverted() {
    return false;
  }

  default ActionPresentation getPresentation() {
    return null;
  }

  default String getName() {
    return null;
  }
}
