package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Outlines the square block on the diagonal that each expanded node spans, so that the nesting of
 * groups shows in the matrix.
 */
class BandPainter<N> implements NodeVisitor<N> {
  private final DsmTableImpl<N> myTable;
  private final Graphics2D g;

  BandPainter(DsmTableImpl<N> table, Graphics2D g) {
    myTable = table;
    this.g = g;
  }

  @Override
  public void visitLeaf(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
  }

  @Override
  public void visitCollapsed(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
  }

  @Override
  public void visitExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast) {
    Stroke stroke = g.getStroke();
    g.setPaint(DsmTableConstants.COLOR_GRID_COLOR.darker());
    g.setStroke(new BasicStroke(2));
    g.drawRect(y, y, height, height);
    g.setStroke(stroke);
  }
}
