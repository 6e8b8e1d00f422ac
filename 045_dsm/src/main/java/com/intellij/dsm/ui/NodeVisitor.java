package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

/**
 * Visits the visible nodes of the table from the top: leaves and collapsed nodes are rows,
 * expanded nodes span the rows of their children. x grows one box per tree level.
 */
interface NodeVisitor<N> {
  void visitLeaf(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast);

  void visitExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast);

  void visitCollapsed(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast);
}
