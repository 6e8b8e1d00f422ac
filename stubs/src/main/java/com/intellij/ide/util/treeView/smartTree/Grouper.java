// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView.smartTree;

import com.intellij.ide.util.treeView.AbstractTreeNode;

import java.util.Collection;
import java.util.Collections;

/** Puts a structure view's nodes in groups. */
public interface Grouper {
  default Collection<Group> group(AbstractTreeNode<?> parent, Collection<TreeElement> children) {
    return Collections.emptyList();
  }

  default ActionPresentation getPresentation() {
    return null;
  }

  default String getName() {
    return null;
  }
}
