// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tree;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A tree model over a children function; a node without children is a leaf. */
public abstract class BaseTreeModel<T> implements TreeModel, com.intellij.openapi.Disposable {
  /**
   * Does nothing in this stub, so listeners stay registered, unlike the platform's model, which
   * drops its listeners when disposed.
   */
  @Override
  public void dispose() {
  }

  private final List<TreeModelListener> myListeners = new CopyOnWriteArrayList<>();

  public abstract List<? extends T> getChildren(Object parent);

  @Override
  public Object getChild(Object parent, int index) {
    List<? extends T> children = getChildren(parent);
    return children != null && 0 <= index && index < children.size() ? children.get(index) : null;
  }

  @Override
  public int getChildCount(Object parent) {
    List<? extends T> children = getChildren(parent);
    return children == null ? 0 : children.size();
  }

  @Override
  public boolean isLeaf(Object node) {
    return getChildCount(node) == 0;
  }

  @Override
  public int getIndexOfChild(Object parent, Object child) {
    List<? extends T> children = getChildren(parent);
    return children == null ? -1 : children.indexOf(child);
  }

  @Override
  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  protected void treeNodesRemoved(TreePath path, int[] indices, Object[] children) {
    javax.swing.event.TreeModelEvent event = new javax.swing.event.TreeModelEvent(this, path, indices, children);
    for (TreeModelListener listener : myListeners) listener.treeNodesRemoved(event);
  }

  protected void treeNodesInserted(TreePath path, int[] indices, Object[] children) {
    javax.swing.event.TreeModelEvent event = new javax.swing.event.TreeModelEvent(this, path, indices, children);
    for (TreeModelListener listener : myListeners) listener.treeNodesInserted(event);
  }

  /** Tells the listeners that the structure under the path changed (the whole tree for no path). */
  protected void treeStructureChanged(TreePath path, int[] indices, Object[] children) {
    javax.swing.event.TreeModelEvent event = new javax.swing.event.TreeModelEvent(this, path, indices, children);
    for (TreeModelListener listener : myListeners) listener.treeStructureChanged(event);
  }

  @Override
  public void addTreeModelListener(TreeModelListener listener) {
    myListeners.add(listener);
  }

  @Override
  public void removeTreeModelListener(TreeModelListener listener) {
    myListeners.remove(listener);
  }
}
