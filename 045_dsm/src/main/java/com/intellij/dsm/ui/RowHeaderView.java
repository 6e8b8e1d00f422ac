/*
 * Paints the row tree through PaintRowHeaderVisitor and turns left-button presses into expand,
 * collapse or row-selection changes on the owning table. Each entry point refreshes the table's
 * layout cache first, because sizing, painting and hit-testing all read its header bounds and row
 * indices.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Map;

import javax.swing.JComponent;

/**
 * The tree beside the matrix. A click on a group's arrow, or on the side strip of an expanded
 * group, expands or collapses it; a click on a row selects it, and with Shift widens the row
 * selection to it.
 */
class RowHeaderView<N> extends JComponent {
  private final DsmTableImpl<N> myTable;

  RowHeaderView(DsmTableImpl<N> table) {
    myTable = table;
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  @Override
  public Dimension getPreferredSize() {
    myTable.updateCache();
    return new Dimension(myTable.myCache.myHeaderWidth + 1, myTable.myCache.myTableSize + 1);
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    myTable.updateCache();
    Graphics2D g = (Graphics2D)graphics;
    g.setFont(getFont());
    myTable.acceptNodes(new PaintRowHeaderVisitor<>(myTable, g));
  }

  @Override
  protected void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);
    // Only a press of the left button acts; releases and other buttons pass through to the default
    // handling and nothing more.
    if (e.getID() != MouseEvent.MOUSE_PRESSED || e.getButton() != MouseEvent.BUTTON1) return;
    myTable.updateCache();
    TreeNode<N> node = findNode(e.getX(), e.getY());
    if (node == null) return;
    Rectangle r = myTable.myCache.rowHeaderBounds.get(node);
    // The arrow is the first box-wide strip at the left edge of the node's header.
    boolean onArrow = e.getX() < r.x + myTable.myBoxSize;
    // An expanded group toggles from anywhere in its own header, and since findNode prefers the
    // inner headers, that leaves the side strip to the left of its children.
    if (!node.isLeaf() && (onArrow || myTable.isExpanded(node))) {
      if (myTable.isExpanded(node)) {
        myTable.collapse(node);
      }
      else {
        myTable.expand(node);
      }
      // Expanding or collapsing renumbers the rows, so the selection, which stores row indices, is
      // dropped before the table updates.
      myTable.getSelectionModel().clear();
      myTable.update(true);
      return;
    }
    Integer index = myTable.myCache.rowIndices.get(node);
    if (index == null) return;
    DsmSelection<N> selection = DsmSelection.createRowSelection(Collections.singleton(node), index, index);
    DsmSelectionModel<N> selectionModel = myTable.getSelectionModel();
    if (e.isShiftDown()) {
      selectionModel.expandSelection(selection);
    }
    else {
      selectionModel.clear();
      selectionModel.addSelection(selection);
    }
  }

  /**
   * The innermost visible node whose header holds the point.
   */
  private TreeNode<N> findNode(int x, int y) {
    TreeNode<N> found = null;
    for (Map.Entry<TreeNode<N>, Rectangle> entry : myTable.myCache.rowHeaderBounds.entrySet()) {
      Rectangle r = entry.getValue();
      // Headers nest and x grows by one box per tree level, so the containing rectangle with the
      // largest x belongs to the innermost node.
      if (r.contains(x, y) && (found == null || r.x > myTable.myCache.rowHeaderBounds.get(found).x)) {
        found = entry.getKey();
      }
    }
    return found;
  }
}
