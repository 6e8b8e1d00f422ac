// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.tree;

import com.intellij.util.containers.JBIterable;

import javax.swing.tree.TreeNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeUtil {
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
}
