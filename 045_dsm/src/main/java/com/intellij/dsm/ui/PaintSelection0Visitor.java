package com.intellij.dsm.ui;

import java.awt.Graphics2D;

/**
 * Paints the selection background under the matrix: a row selection as a band across the rows,
 * a cell selection as the rectangle of its rows by its columns.
 */
class PaintSelection0Visitor<N> implements DsmSelectionModel.SelectionVisitor<N> {
  private final DsmTableImpl<N> myTable;
  private final Graphics2D g;

  PaintSelection0Visitor(DsmTableImpl<N> table, Graphics2D g) {
    myTable = table;
    this.g = g;
  }

  @Override
  public void visitRowSelection(DsmSelection<N> selection) {
    int box = myTable.myBoxSize;
    g.setPaint(DsmTableConstants.COLOR_SELECTION_FILL);
    g.fillRect(0, selection.start1 * box, myTable.myCache.myTableSize, (selection.end1 - selection.start1 + 1) * box);
  }

  @Override
  public void visitCellSelection(DsmSelection<N> selection) {
    int box = myTable.myBoxSize;
    int x = selection.start2 * box;
    int y = selection.start1 * box;
    int width = (selection.end2 - selection.start2 + 1) * box;
    int height = (selection.end1 - selection.start1 + 1) * box;
    g.setPaint(DsmTableConstants.COLOR_SELECTION_FILL);
    g.fillRect(x, y, width, height);
    g.setPaint(DsmTableConstants.COLOR_SELECTION);
    g.drawRect(x, y, width, height);
  }
}
