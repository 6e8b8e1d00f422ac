// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tree;

import com.intellij.openapi.Disposable;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** A tree model over another whose methods may block; the stand-in host asks the other model at once. */
public class AsyncTreeModel implements TreeModel {
  private final TreeModel myModel;

  public AsyncTreeModel(TreeModel model, boolean showLoadingNode, Disposable parent) {
    myModel = model;
  }

  @Override public Object getRoot() { return myModel.getRoot(); }
  @Override public Object getChild(Object parent, int index) { return myModel.getChild(parent, index); }
  @Override public int getChildCount(Object parent) { return myModel.getChildCount(parent); }
  @Override public boolean isLeaf(Object node) { return myModel.isLeaf(node); }
  @Override public void valueForPathChanged(TreePath path, Object newValue) { myModel.valueForPathChanged(path, newValue); }
  @Override public int getIndexOfChild(Object parent, Object child) { return myModel.getIndexOfChild(parent, child); }
  // as the host's model does, the tree hears of the other model's changes later, on the UI thread
  private final java.util.Map<TreeModelListener, TreeModelListener> myListeners = new java.util.concurrent.ConcurrentHashMap<>();

  @Override public void addTreeModelListener(TreeModelListener l) {
    TreeModelListener later = (TreeModelListener)java.lang.reflect.Proxy.newProxyInstance(
      TreeModelListener.class.getClassLoader(), new Class<?>[]{TreeModelListener.class}, (proxy, method, args) -> {
        if (method.getDeclaringClass() == Object.class) return method.invoke(l, args);
        javax.swing.SwingUtilities.invokeLater(() -> {
          try {
            method.invoke(l, args);
          }
          catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
          }
        });
        return null;
      });
    myListeners.put(l, later);
    myModel.addTreeModelListener(later);
  }

  @Override public void removeTreeModelListener(TreeModelListener l) {
    TreeModelListener later = myListeners.remove(l);
    if (later != null) myModel.removeTreeModelListener(later);
  }

  public AsyncTreeModel(TreeModel model, Disposable parent) {
    this(model, true, parent);
  }

  /** The path from the root to the node, found by walking the model; rejected where the node is not in it. */
  public org.jetbrains.concurrency.Promise<TreePath> getTreePath(Object node) {
    TreePath path = find(new TreePath(getRoot()), node);
    return path != null ? org.jetbrains.concurrency.Promises.resolvedPromise(path) : org.jetbrains.concurrency.Promises.rejectedPromise("not found");
  }

  private TreePath find(TreePath path, Object node) {
    Object last = path.getLastPathComponent();
    if (java.util.Objects.equals(last, node)) return path;
    for (int i = 0; i < getChildCount(last); i++) {
      TreePath found = find(path.pathByAddingChild(getChild(last, i)), node);
      if (found != null) return found;
    }
    return null;
  }
}
