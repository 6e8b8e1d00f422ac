// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.AbstractTreeNode;

import java.util.Collection;

/** Registered providers rework the children the project view shows under a node. */
public interface TreeStructureProvider {
  Collection<AbstractTreeNode<?>> modify(AbstractTreeNode<?> parent, Collection<AbstractTreeNode<?>> children, ViewSettings settings);

  default Object getData(Collection<AbstractTreeNode<?>> selected, String dataId) {
    return null;
  }
}
