// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class Tree extends JTree {
  public Tree() {
  }

  public Tree(TreeModel model) {
    super(model);
  }

  private final com.intellij.util.ui.StatusText myEmptyText = new com.intellij.util.ui.StatusText();

  private final com.intellij.ui.ExpandableItemsHandler<Integer> myExpandableItemsHandler = new com.intellij.ui.ExpandableItemsHandler<>();

  public com.intellij.ui.ExpandableItemsHandler<Integer> getExpandableItemsHandler() {
    return myExpandableItemsHandler;
  }

  /** Whether the tree shows no row. */
  public boolean isEmpty() {
    TreeModel model = getModel();
    return model == null || model.getRoot() == null || getRowCount() == 0;
  }

  /** The renderer component drawn at the point; the stand-in lays out no renderer, so none. */
  public java.awt.Component getDeepestRendererComponentAt(int x, int y) {
    return null;
  }

  public com.intellij.util.ui.StatusText getEmptyText() {
    return myEmptyText;
  }

  public interface NodeFilter<T> {
    boolean accept(T node);
  }

  /** The last components of the selected paths that are of the given type and that the filter, if any, accepts. */
  @SuppressWarnings("unchecked")
  public <T> T[] getSelectedNodes(Class<T> nodeType, NodeFilter<? super T> filter) {
    java.util.List<T> result = new java.util.ArrayList<>();
    javax.swing.tree.TreePath[] paths = getSelectionPaths();
    if (paths != null) {
      for (javax.swing.tree.TreePath path : paths) {
        Object node = path.getLastPathComponent();
        if (nodeType.isInstance(node) && (filter == null || filter.accept(nodeType.cast(node)))) result.add(nodeType.cast(node));
      }
    }
    return result.toArray((T[])java.lang.reflect.Array.newInstance(nodeType, 0));
  }

  /** The colour of the node's file; none in the stand-in host. */
  public java.awt.Color getFileColorFor(Object object) {
    return null;
  }

  public java.awt.Color getFileColorForPath(javax.swing.tree.TreePath path) {
    return getFileColorFor(path.getLastPathComponent());
  }

  public boolean isFileColorsEnabled() {
    return false;
  }

  private boolean myPaintBusy;

  /** Whether the tree shows itself busy. */
  public void setPaintBusy(boolean paintBusy) {
    myPaintBusy = paintBusy;
  }
}
