// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.Tree;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A tree of objects, each shown by a node the subclass makes, its children as the subclass gives them. */
public abstract class FilteringTree<U extends DefaultMutableTreeNode, T> {
  private final Project myProject;
  private final Tree myTree;
  private final SearchTreeModel<U, T> mySearchModel;

  protected FilteringTree(Project project, Tree tree, U root) {
    myProject = project;
    myTree = tree;
    mySearchModel = new SearchTreeModel<>(this, root);
    tree.setModel(mySearchModel);
  }

  protected abstract U createNode(T obj);

  protected abstract Iterable<T> getChildren(T obj);

  protected String getText(T obj) {
    return obj == null ? null : String.valueOf(obj);
  }

  public Tree getTree() {
    return myTree;
  }

  public JComponent getComponent() {
    return myTree;
  }

  public SearchTreeModel<U, T> getSearchModel() {
    return mySearchModel;
  }

  /** The object that the node shows. */
  public T getUserObject(U node) {
    return mySearchModel.getUserObject(node);
  }

  /** Installs the tree's speed search (the stand-in has none). */
  public void installSimple() {
  }

  /** Builds the nodes anew from the objects. */
  public void update() {
    mySearchModel.updateStructure();
  }

  /** The tree's model: the nodes of the objects, made again from the root object when the structure changes. */
  public static class SearchTreeModel<U extends DefaultMutableTreeNode, T> extends DefaultTreeModel {
    /** Hears of an object's node about to change and changed. */
    public interface Listener<T> {
      default void beforeNodeChanged(T node) {
      }

      default void nodeChanged(T node) {
      }
    }

    private final FilteringTree<U, T> myTree;
    private final List<Listener<T>> myListeners = new CopyOnWriteArrayList<>();

    SearchTreeModel(FilteringTree<U, T> tree, U root) {
      super(root);
      myTree = tree;
    }

    public void addNodeListener(Listener<T> listener) {
      myListeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public T getUserObject(U node) {
      return node == null ? null : (T)node.getUserObject();
    }

    /** The node made for the object, if the tree made one. */
    @SuppressWarnings("unchecked")
    public U getCachedNode(T object) {
      for (java.util.Enumeration<javax.swing.tree.TreeNode> e = ((U)getRoot()).breadthFirstEnumeration(); e.hasMoreElements(); ) {
        U node = (U)e.nextElement();
        if (node.getUserObject() == object) return node;
      }
      return null;
    }

    @SuppressWarnings("unchecked")
    public T getRootObject() {
      return getUserObject((U)getRoot());
    }

    /** Makes the nodes anew from the root object down. */
    @SuppressWarnings("unchecked")
    public void updateStructure() {
      U root = (U)getRoot();
      build(root);
      reload();
    }

    private void build(U node) {
      node.removeAllChildren();
      T object = getUserObject(node);
      if (object == null) return;
      for (T child : myTree.getChildren(object)) {
        U childNode = myTree.createNode(child);
        node.add(childNode);
        build(childNode);
      }
    }
  }

  /** The class of the tree's nodes. */
  protected Class<? extends U> getNodeClass() {
    return null;
  }

  /** The field that filters the tree by the nodes' text (the stand-in filters nothing). */
  public JComponent installSearchField() {
    return new javax.swing.JTextField();
  }
}
