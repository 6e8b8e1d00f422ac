// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.tree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** A tree model listener whose methods do nothing until overridden. */
public abstract class TreeModelAdapter implements TreeModelListener {
  @Override
  public void treeNodesChanged(TreeModelEvent e) {
  }

  @Override
  public void treeNodesInserted(TreeModelEvent e) {
  }

  @Override
  public void treeNodesRemoved(TreeModelEvent e) {
  }

  @Override
  public void treeStructureChanged(TreeModelEvent e) {
  }
}
