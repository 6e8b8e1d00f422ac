// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tree;

import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree model over a tree structure: each node's children are asked of the structure once and kept (each
 * node updated, so that it shows its text) until the model is invalidated.
 */
public class StructureTreeModel<T extends AbstractTreeStructure> implements TreeModel {
  private final T myStructure;
  private final Map<Object, Object[]> myChildren = new HashMap<>();
  private final List<TreeModelListener> myListeners = new ArrayList<>();

  public StructureTreeModel(T structure, Disposable parentDisposable) {
    myStructure = structure;
  }

  /** Drops the kept children: they are asked of the structure again. */
  public synchronized void invalidate() {
    myChildren.clear();
    Object root = getRoot();
    if (root == null) return;
    TreeModelEvent event = new TreeModelEvent(this, new TreePath(root));
    for (TreeModelListener listener : new ArrayList<>(myListeners)) listener.treeStructureChanged(event);
  }

  /** Selects, in the tree, the first node (depth first) that is the element or whose element it is. */
  public void select(Object element, JTree tree, Consumer<? super TreePath> consumer) {
    if (!javax.swing.SwingUtilities.isEventDispatchThread()) {
      // as the host's, the selection comes after the tree's pending updates, on the UI thread
      try {
        javax.swing.SwingUtilities.invokeAndWait(() -> select(element, tree, consumer));
      }
      catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
        throw new IllegalStateException(e);
      }
      return;
    }
    Object root = getRoot();
    TreePath path = root == null ? null : element instanceof Object[] elements ? walk(new TreePath(root), elements) : find(new TreePath(root), element, 0);
    if (path != null) {
      tree.setSelectionPath(path);
    }
    consumer.accept(path);
  }

  /**
   * An array is a path of elements from the root down: each element leads to the child that is it or stands for it (one
   * that no node stands for is passed over); the deepest node reached is selected.
   */
  private TreePath walk(TreePath path, Object[] elements) {
    for (Object element : elements) {
      if (matches(path.getLastPathComponent(), element)) continue;
      for (Object child : children(path.getLastPathComponent())) {
        if (matches(child, element)) {
          path = path.pathByAddingChild(child);
          break;
        }
      }
    }
    return path.getPathCount() > 1 ? path : null;
  }

  /**
   * Whether the node is the element or stands for it; the stand-in's PSI makes a new element for a file on each request, so
   * two elements of one file stand for each other.
   */
  private static boolean matches(Object node, Object element) {
    Object nodeElement = node instanceof NodeDescriptor ? ((NodeDescriptor<?>)node).getElement() : null;
    if (node == element || Objects.equals(nodeElement, element)) return true;
    return nodeElement instanceof com.intellij.psi.PsiFileSystemItem item && element instanceof com.intellij.psi.PsiFileSystemItem other &&
           item.getVirtualFile() != null && item.getVirtualFile().equals(other.getVirtualFile());
  }

  private TreePath find(TreePath path, Object element, int depth) {
    Object node = path.getLastPathComponent();
    if (node == element || (node instanceof NodeDescriptor && Objects.equals(((NodeDescriptor<?>)node).getElement(), element))) return path;
    if (depth > 20) return null;
    for (Object child : children(node)) {
      TreePath found = find(path.pathByAddingChild(child), element, depth + 1);
      if (found != null) return found;
    }
    return null;
  }

  private synchronized Object[] children(Object parent) {
    return myChildren.computeIfAbsent(parent, p -> {
      Object[] children = myStructure.getChildElements(p);
      for (Object child : children) {
        if (child instanceof NodeDescriptor) ((NodeDescriptor<?>)child).update();
      }
      return children;
    });
  }

  @Override
  public Object getRoot() {
    Object root = myStructure.getRootElement();
    if (root instanceof NodeDescriptor) ((NodeDescriptor<?>)root).update();
    return root;
  }

  @Override
  public Object getChild(Object parent, int index) {
    return children(parent)[index];
  }

  @Override
  public int getChildCount(Object parent) {
    return children(parent).length;
  }

  @Override
  public boolean isLeaf(Object node) {
    return getChildCount(node) == 0;
  }

  @Override
  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  @Override
  public int getIndexOfChild(Object parent, Object child) {
    Object[] children = children(parent);
    for (int i = 0; i < children.length; i++) {
      if (children[i] == child) return i;
    }
    return -1;
  }

  @Override
  public synchronized void addTreeModelListener(TreeModelListener listener) {
    myListeners.add(listener);
  }

  @Override
  public synchronized void removeTreeModelListener(TreeModelListener listener) {
    myListeners.remove(listener);
  }
}
