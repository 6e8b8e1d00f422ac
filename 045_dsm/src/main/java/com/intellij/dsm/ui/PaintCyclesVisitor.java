/*
 * Outlines each expanded or collapsed node whose cycle is non-null with a 2-pixel square in the
 * cycle color; leaves draw nothing.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Outlines in the cycle color the diagonal block of each node that holds a cycle.
 */
class PaintCyclesVisitor<N> implements NodeVisitor<N> {
  private final DsmTableImpl<N> myTable;
  private final Graphics2D g;

  PaintCyclesVisitor(DsmTableImpl<N> table, Graphics2D g) {
    myTable = table;
    this.g = g;
  }

  @Override
  public void visitLeaf(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
  }

  @Override
  public void visitCollapsed(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
    paint(node, y, height);
  }

  @Override
  public void visitExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast) {
    paint(node, y, height);
  }

  private void paint(TreeNode<N> node, int y, int height) {
    if (node.getCycle() == null) return;
    // The caller's stroke is put back after the outline, so later painting keeps it.
    Stroke stroke = g.getStroke();
    g.setPaint(DsmTableConstants.COLOR_CYCLE);
    g.setStroke(new BasicStroke(2));
    // The block sits on the diagonal, so y serves as both row and column offset: a node at y 18
    // with height 36 is outlined from (18, 18) to (54, 54).
    g.drawRect(y, y, height, height);
    g.setStroke(stroke);
  }
}
