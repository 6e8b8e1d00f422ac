// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView.smartTree;

import java.util.Collection;
import java.util.List;

/** Gives a tree node more children than its own, such as the members an aspect declares on other types. */
public interface NodeProvider<T extends TreeElement> {
  default Collection<T> provideNodes(TreeElement node) {
    return List.of();
  }

  default String getName() {
    return getClass().getName();
  }

  default ActionPresentation getPresentation() {
    return null;
  }
}
