// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.util.ActionCallback;

/** Builds a tree view from a tree structure; it keeps the structure and the elements selected. */
public class AbstractTreeBuilder implements com.intellij.openapi.Disposable {
  private AbstractTreeStructure myTreeStructure = new AbstractTreeStructure();
  private final java.util.Set<Object> mySelected = new java.util.LinkedHashSet<>();
  private boolean myDisposed;

  public AbstractTreeBuilder() {
  }

  /**
   * Only the structure is kept; the tree, model and comparator are ignored, while the host builds
   * the tree into them.
   */
  public AbstractTreeBuilder(javax.swing.JTree tree, javax.swing.tree.DefaultTreeModel treeModel, AbstractTreeStructure treeStructure,
                             java.util.Comparator<?> comparator) {
    myTreeStructure = treeStructure;
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    myDisposed = true;
  }

  public AbstractTreeStructure getTreeStructure() {
    return myTreeStructure;
  }

  public void initRootNode() {
  }

  public void select(Object element) {
    mySelected.clear();
    mySelected.add(element);
  }

  public void select(Object[] elements, Runnable onDone) {
    mySelected.clear();
    mySelected.addAll(java.util.Arrays.asList(elements));
    if (onDone != null) onDone.run();
  }

  public java.util.Set<Object> getSelectedElements() {
    return new java.util.LinkedHashSet<>(mySelected);
  }

  public <T> java.util.Set<T> getSelectedElements(Class<T> elementClass) {
    java.util.Set<T> result = new java.util.LinkedHashSet<>();
    for (Object element : mySelected) {
      if (elementClass.isInstance(element)) result.add(elementClass.cast(element));
    }
    return result;
  }

  /**
   * Runs onDone at once and expands nothing, while the host runs it once the node is expanded.
   */
  public void expand(Object element, Runnable onDone) {
    if (onDone != null) onDone.run();
  }

  public AbstractTreeUi getUi() {
    return new AbstractTreeUi();
  }

  /** The update is done at once (no tree is shown here). */
  public ActionCallback queueUpdate() {
    ActionCallback callback = new ActionCallback();
    callback.setDone();
    return callback;
  }
}
