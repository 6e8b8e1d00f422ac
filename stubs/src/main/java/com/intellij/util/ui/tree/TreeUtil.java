// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.tree;

import com.intellij.util.containers.JBIterable;

import javax.swing.tree.TreeNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeUtil {
  /** Told each node of a traversal; false stops it. */
  public interface Traverse {
    boolean accept(Object node);
  }

  /** Visits the node and its descendants, depth first, until the traverse answers false; false where it stopped. */
  public static boolean traverse(TreeNode node, Traverse traverse) {
    if (!traverse.accept(node)) return false;
    for (int i = 0; i < node.getChildCount(); i++) {
      if (!traverse(node.getChildAt(i), traverse)) return false;
    }
    return true;
  }

  /** Selects the node's path in the tree and scrolls to it. */
  public static void selectNode(javax.swing.JTree tree, TreeNode node) {
    List<TreeNode> nodes = new ArrayList<>();
    for (TreeNode n = node; n != null; n = n.getParent()) nodes.add(0, n);
    javax.swing.tree.TreePath path = new javax.swing.tree.TreePath(nodes.toArray());
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }

  /** The row at a point of the tree, or -1 where no row's bounds hold the point. */
  public static int getRowForLocation(javax.swing.JTree tree, int x, int y) {
    int row = tree.getClosestRowForLocation(x, y);
    java.awt.Rectangle bounds = row < 0 ? null : tree.getRowBounds(row);
    return bounds != null && y >= bounds.y && y < bounds.y + bounds.height ? row : -1;
  }

  /** The selected path where exactly one is selected, else null. */
  public static javax.swing.tree.TreePath getSelectedPathIfOne(javax.swing.JTree tree) {
    javax.swing.tree.TreePath[] paths = tree == null ? null : tree.getSelectionPaths();
    return paths != null && paths.length == 1 ? paths[0] : null;
  }

  /** Moves the selected node among its siblings by the direction (-1 up, 1 down) in the tree's default model, and keeps it selected. */
  public static void moveSelectedRow(javax.swing.JTree tree, int direction) {
    javax.swing.tree.TreePath path = getSelectedPathIfOne(tree);
    if (path == null || !(path.getLastPathComponent() instanceof javax.swing.tree.DefaultMutableTreeNode node)) return;
    if (!(node.getParent() instanceof javax.swing.tree.DefaultMutableTreeNode parent)) return;
    if (!(tree.getModel() instanceof javax.swing.tree.DefaultTreeModel model)) return;
    int index = parent.getIndex(node) + direction;
    if (index < 0 || index >= parent.getChildCount()) return;
    model.removeNodeFromParent(node);
    model.insertNodeInto(node, parent, index);
    tree.setSelectionPath(new javax.swing.tree.TreePath(node.getPath()));
  }

  /** The path of the row at a point of the tree, or null. */
  public static javax.swing.tree.TreePath getPathForLocation(javax.swing.JTree tree, int x, int y) {
    int row = getRowForLocation(tree, x, y);
    return row < 0 ? null : tree.getPathForRow(row);
  }

  /** The node and all nodes under it, each before its children. */
  public static JBIterable<TreeNode> treeNodeTraverser(TreeNode root) {
    List<TreeNode> nodes = new ArrayList<>();
    collect(root, nodes);
    return JBIterable.from(nodes);
  }

  private static void collect(TreeNode node, List<TreeNode> nodes) {
    if (node == null) return;
    nodes.add(node);
    for (TreeNode child : Collections.list(node.children())) collect(child, nodes);
  }

  /** Expands the rows of the first {@code levels} levels below the root. */
  /** Drops the tree's cached row sizes and repaints it. */
  public static void invalidateCacheAndRepaint(javax.swing.plaf.TreeUI ui) {
    if (ui instanceof javax.swing.plaf.basic.BasicTreeUI basic) {
      // setting the indent again makes the UI drop its cached row sizes and lay the tree out anew
      basic.setLeftChildIndent(basic.getLeftChildIndent());
    }
  }

  public static void expand(javax.swing.JTree tree, int levels) {
    for (int row = 0; row < tree.getRowCount(); row++) {
      if (tree.getPathForRow(row).getPathCount() - (tree.isRootVisible() ? 1 : 0) <= levels) tree.expandRow(row);
    }
  }

  /** The expanded paths at and under {@code path}, in a list the caller may change. */
  public static java.util.List<javax.swing.tree.TreePath> collectExpandedPaths(javax.swing.JTree tree, javax.swing.tree.TreePath path) {
    java.util.List<javax.swing.tree.TreePath> result = new java.util.ArrayList<>();
    java.util.Enumeration<javax.swing.tree.TreePath> expanded = tree.getExpandedDescendants(path);
    if (expanded != null) result.addAll(Collections.list(expanded));
    return result;
  }

  /** Walks the tree's model depth first as the visitor says; the path it stops at goes to the consumer. */
  public static void visit(javax.swing.JTree tree, com.intellij.ui.tree.TreeVisitor visitor,
                           java.util.function.Consumer<? super javax.swing.tree.TreePath> consumer) {
    javax.swing.tree.TreeModel model = tree.getModel();
    if (model == null || model.getRoot() == null) return;
    javax.swing.tree.TreePath found = visit(model, new javax.swing.tree.TreePath(model.getRoot()), visitor);
    if (found != null) consumer.accept(found);
  }

  private static javax.swing.tree.TreePath visit(javax.swing.tree.TreeModel model, javax.swing.tree.TreePath path,
                                                 com.intellij.ui.tree.TreeVisitor visitor) {
    com.intellij.ui.tree.TreeVisitor.Action action = visitor.visit(path);
    if (action == com.intellij.ui.tree.TreeVisitor.Action.INTERRUPT) return path;
    if (action != com.intellij.ui.tree.TreeVisitor.Action.CONTINUE) return null;
    Object parent = path.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(parent); i++) {
      javax.swing.tree.TreePath found = visit(model, path.pathByAddingChild(model.getChild(parent, i)), visitor);
      if (found != null) return found;
    }
    return null;
  }

  /** Expands the tree along the nodes that the visitor goes into, and selects the one it stops at. */
  public static void promiseExpand(javax.swing.JTree tree, com.intellij.ui.tree.TreeVisitor visitor) {
    javax.swing.tree.TreeModel model = tree.getModel();
    javax.swing.tree.TreePath path = new javax.swing.tree.TreePath(model.getRoot());
    while (path != null) {
      com.intellij.ui.tree.TreeVisitor.Action action = visitor.visit(path);
      if (action == com.intellij.ui.tree.TreeVisitor.Action.INTERRUPT) {
        tree.setSelectionPath(path);
        return;
      }
      if (action != com.intellij.ui.tree.TreeVisitor.Action.CONTINUE) return;
      tree.expandPath(path);
      Object parent = path.getLastPathComponent();
      javax.swing.tree.TreePath next = null;
      for (int i = 0; i < model.getChildCount(parent) && next == null; i++) {
        javax.swing.tree.TreePath child = path.pathByAddingChild(model.getChild(parent, i));
        if (visitor.visit(child) != com.intellij.ui.tree.TreeVisitor.Action.SKIP_CHILDREN) next = child;
      }
      path = next;
    }
  }

  /** Expands every node of the tree. */
  /** Each row the tree shows, top to bottom, converted; null conversions are skipped. */
  public static <T> void visitVisibleRows(javax.swing.JTree tree, java.util.function.Function<? super javax.swing.tree.TreePath, ? extends T> converter,
                                          java.util.function.Consumer<? super T> consumer) {
    for (int row = 0; row < tree.getRowCount(); row++) {
      T value = converter.apply(tree.getPathForRow(row));
      if (value != null) consumer.accept(value);
    }
  }

  public static void expandAll(javax.swing.JTree tree) {
    for (int row = 0; row < tree.getRowCount(); row++) {
      tree.expandRow(row);
    }
  }

  /** Selects the node (and shows it). */
  public static void selectInTree(javax.swing.tree.DefaultMutableTreeNode node, boolean requestFocus, javax.swing.JTree tree) {
    if (node == null) return;
    javax.swing.tree.TreePath path = new javax.swing.tree.TreePath(node.getPath());
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
    if (requestFocus) tree.requestFocus();
  }

  public static void scrollToVisible(javax.swing.JTree tree, javax.swing.tree.TreePath path, boolean centered) {
    tree.scrollPathToVisible(path);
  }

  public static void selectPath(javax.swing.JTree tree, javax.swing.tree.TreePath path) {
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }

  /** The user object of a tree node, or the node itself. */
  public static Object getUserObject(Object node) {
    return node instanceof javax.swing.tree.DefaultMutableTreeNode ? ((javax.swing.tree.DefaultMutableTreeNode)node).getUserObject() : node;
  }

  /** Every path of the tree's model, depth first from the root. */
  public static JBIterable<javax.swing.tree.TreePath> treePathTraverser(javax.swing.JTree tree) {
    java.util.List<javax.swing.tree.TreePath> paths = new java.util.ArrayList<>();
    javax.swing.tree.TreeModel model = tree.getModel();
    Object root = model == null ? null : model.getRoot();
    if (root != null) collectPaths(model, new javax.swing.tree.TreePath(root), paths);
    return JBIterable.from(paths);
  }

  private static void collectPaths(javax.swing.tree.TreeModel model, javax.swing.tree.TreePath path, java.util.List<javax.swing.tree.TreePath> paths) {
    paths.add(path);
    Object node = path.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(node); i++) collectPaths(model, path.pathByAddingChild(model.getChild(node, i)), paths);
  }

  /** The nearest node of the path, from its end, whose user object is of the class; that object. */
  public static <T> T findObjectInPath(javax.swing.tree.TreePath path, Class<T> clazz) {
    for (javax.swing.tree.TreePath p = path; p != null; p = p.getParentPath()) {
      Object object = getUserObject(p.getLastPathComponent());
      if (clazz.isInstance(object)) return clazz.cast(object);
    }
    return null;
  }

  /** Gives the tree the host's keyboard actions (the stand-in adds none). */
  public static void installActions(javax.swing.JTree tree) {
  }

  /** The user object of the path's last node: the node itself, or a Swing node's user object. */
  public static Object getLastUserObject(javax.swing.tree.TreePath path) {
    return path == null ? null : getUserObject(path.getLastPathComponent());
  }

  /** Selects the paths (and only them). */
  public static void selectPaths(javax.swing.JTree tree, java.util.Collection<? extends javax.swing.tree.TreePath> paths) {
    tree.setSelectionPaths(paths.toArray(new javax.swing.tree.TreePath[0]));
  }

  public static javax.swing.tree.TreePath getPathFromRoot(TreeNode node) {
    java.util.LinkedList<Object> nodes = new java.util.LinkedList<>();
    for (TreeNode n = node; n != null; n = n.getParent()) nodes.addFirst(n);
    return new javax.swing.tree.TreePath(nodes.toArray());
  }

  /** Selects the row above the lead one (the first where none is). */
  public static void moveUp(javax.swing.JTree tree) {
    int row = tree.getLeadSelectionRow();
    if (tree.getRowCount() > 0) selectPath(tree, tree.getPathForRow(Math.max(0, row - 1)));
  }

  /** Selects the row below the lead one (the first where none is). */
  public static void moveDown(javax.swing.JTree tree) {
    int row = tree.getLeadSelectionRow();
    if (tree.getRowCount() > 0) selectPath(tree, tree.getPathForRow(Math.min(tree.getRowCount() - 1, row + 1)));
  }

  public static void promiseSelectFirst(javax.swing.JTree tree) {
    if (tree.getRowCount() > 0) selectPath(tree, tree.getPathForRow(0));
  }

  /** Sorts the node's children, and theirs, by the comparator. */
  public static void sortRecursively(javax.swing.tree.DefaultMutableTreeNode node,
                                     java.util.Comparator<? super javax.swing.tree.DefaultMutableTreeNode> comparator) {
    java.util.List<javax.swing.tree.DefaultMutableTreeNode> children = new java.util.ArrayList<>();
    for (int i = 0; i < node.getChildCount(); i++) children.add((javax.swing.tree.DefaultMutableTreeNode)node.getChildAt(i));
    children.sort(comparator);
    node.removeAllChildren();
    for (javax.swing.tree.DefaultMutableTreeNode child : children) {
      node.add(child);
      sortRecursively(child, comparator);
    }
  }
}
