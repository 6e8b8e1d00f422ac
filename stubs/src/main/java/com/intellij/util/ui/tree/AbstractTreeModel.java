// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.tree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A tree model base that keeps its listeners and tells them of structure changes. */
public abstract class AbstractTreeModel implements TreeModel {
  protected final List<TreeModelListener> listeners = new CopyOnWriteArrayList<>();

  @Override
  public void addTreeModelListener(TreeModelListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeTreeModelListener(TreeModelListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void valueForPathChanged(TreePath path, Object value) {
  }

  protected void treeStructureChanged(TreePath path, int[] indices, Object[] children) {
    TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
    for (TreeModelListener listener : listeners) listener.treeStructureChanged(event);
  }

  protected void treeNodesRemoved(TreePath path, int[] indices, Object[] children) {
    TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
    for (TreeModelListener listener : listeners) listener.treeNodesRemoved(event);
  }

  protected void treeNodesInserted(TreePath path, int[] indices, Object[] children) {
    TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
    for (TreeModelListener listener : listeners) listener.treeNodesInserted(event);
  }
}
