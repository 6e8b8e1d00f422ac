package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.awt.event.MouseEvent;

/**
 * Selects the cell under a click; a click with Shift widens the selection to it, and a drag widens
 * it as the pointer moves.
 */
class TableMouseHandler<N> {
  private final DsmTableImpl<N> myTable;

  TableMouseHandler(DsmTableImpl<N> table) {
    myTable = table;
  }

  void processMouseEvent(MouseEvent e) {
    if (e.getID() != MouseEvent.MOUSE_PRESSED || e.getButton() != MouseEvent.BUTTON1) return;
    select(e, e.isShiftDown());
  }

  void processMouseMotionEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_DRAGGED) select(e, true);
  }

  private void select(MouseEvent e, boolean expand) {
    TreeNode<N> row = myTable.row(e.getY());
    TreeNode<N> col = myTable.col(e.getX());
    if (row == null || col == null) return;
    DsmSelectionModel<N> selectionModel = myTable.getSelectionModel();
    DsmSelection<N> selection = selectionModel.createCellSelection(row, col);
    if (expand) {
      selectionModel.expandSelection(selection);
    }
    else {
      selectionModel.clear();
      selectionModel.addSelection(selection);
    }
  }
}
