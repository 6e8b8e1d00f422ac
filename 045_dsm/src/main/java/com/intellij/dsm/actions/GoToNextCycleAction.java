/*
 * Jumps the DSM table selection to the next cell that belongs to a two-node dependency cycle.
 * actionPerformed scans the integer graph for vertex pairs with edges both ways, finds the
 * earliest selected cell in row-major order, then picks the first cycle cell strictly after it and
 * selects and scrolls to it. With nothing selected the search starts before the first cell, so
 * repeated calls walk through the cycles in row-major order. A hint is shown when the graph has no
 * such cycles or none lie past the selection.
 */
package com.intellij.dsm.actions;

import com.intellij.codeInsight.hint.HintManager;
import com.intellij.codeInsight.hint.HintUtil;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.ui.DsmSelection;
import com.intellij.dsm.ui.DsmSelectionModel;
import com.intellij.dsm.ui.DsmTable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.Comparing;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.awt.RelativePoint;

import gnu.trove.TLongObjectHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

import org.gga.graph.Edge;
import org.gga.graph.Graph;
import org.jetbrains.annotations.NotNull;

public class GoToNextCycleAction<N> extends AbstractDsmAction<N> implements DumbAware {

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DsmTable<N> table = getTable(e);
    Graph graph = table.getGraph().getIntGraph();
    // Keys are vertex pairs packed by toLong with the lower vertex first, so each forward edge can
    // be found again from its reverse.
    TLongObjectHashMap<Edge> edges = new TLongObjectHashMap<Edge>();
    List<Edge> cycles = new ArrayList<Edge>();
    for (int v = 0; v < graph.V(); v++) {
      for (Iterator<Edge> iterator = graph.getEdges(v); iterator.hasNext();) {
        Edge edge = iterator.next();
        int w = edge.w();
        // Vertices are visited in increasing order, so for a pair a < b the edge a to b is stored
        // before b to a is seen. Self-loops match neither branch and are ignored.
        if (v < w) {
          edges.put(toLong(v, w), edge);
        }
        else if (w < v) {
          // an edge back to a lower vertex that already points here closes a two-node cycle
          Edge back = edges.get(toLong(w, v));
          if (back != null) {
            cycles.add(edge);
            cycles.add(back);
          }
        }
      }
    }

    if (cycles.isEmpty()) {
      showHint(table, "No cycles found");
      return;
    }

    DsmSelectionModel<N> selectionModel = table.getSelectionModel();
    Collection<DsmSelection<N>> selection = selectionModel.getSelection();
    int minSelectedRow;
    int minSelectedCol;
    if (selection.isEmpty()) {
      // -1 sorts before every real cell, so the first cycle cell in the table qualifies.
      minSelectedRow = minSelectedCol = -1;
    }
    else {
      minSelectedRow = minSelectedCol = Integer.MAX_VALUE;
      for (DsmSelection<N> dsmSelection : selection) {
        if (compareCells(dsmSelection.start1, dsmSelection.start2, minSelectedRow, minSelectedCol) < 0) {
          minSelectedRow = dsmSelection.start1;
          minSelectedCol = dsmSelection.start2;
        }
      }
    }

    int minCycleRow = Integer.MAX_VALUE;
    int minCycleCol = Integer.MAX_VALUE;
    for (Edge edge : cycles) {
      DsmTreeStructure.TreeNode<N> row = table.getGraph().getNode(edge.v());
      DsmTreeStructure.TreeNode<N> col = table.getGraph().getNode(edge.w());
      int rowIndex = table.getRowIndex(row);
      // Rows and columns share one index, so getRowIndex serves both axes.
      int colIndex = table.getRowIndex(col);

      // Keeps the smallest cell strictly after the selection start; e.g. with a selection at (2,5)
      // and cycle cells (2,7) and (7,2), both pass the first test, but (2,7) wins because it is
      // smaller.
      if (compareCells(rowIndex, colIndex, minSelectedRow, minSelectedCol) > 0 &&
          compareCells(rowIndex, colIndex, minCycleRow, minCycleCol) < 0) {
        minCycleRow = rowIndex;
        minCycleCol = colIndex;
      }
    }
    // When no cycle cell lies past the selection, the indices stay at Integer.MAX_VALUE, and the
    // search ends below if either lookup gives null.
    DsmTreeStructure.TreeNode<N> row = table.getRowByIndex(minCycleRow);
    DsmTreeStructure.TreeNode<N> col = table.getRowByIndex(minCycleCol);
    if (row == null || col == null) {
      showHint(table, "No more cycles found");
      return;
    }

    selectionModel.clear();
    selectionModel.addSelection(selectionModel.createCellSelection(row, col));
    table.scrollCellToVisible(row, col);
  }

  private void showHint(DsmTable<N> table, String text) {
    JComponent label = HintUtil.createInformationLabel(new SimpleColoredText(text, SimpleTextAttributes.REGULAR_ATTRIBUTES));
    // The hint is centred on the table component; the last argument, 3000, is the timeout in
    // milliseconds.
    HintManager.getInstance().showHint(label, RelativePoint.getCenterOf(table.getComponent()), 2 | 8, 3000);
  }

  /**
   * Row-major order: rows decide first and columns only break ties, so (2,9) comes before (3,0).
   */
  private static int compareCells(int row1, int col1, int row2, int col2) {
    int rows = Comparing.compare(row1, row2);
    if (rows != 0) {
      return rows;
    }
    return Comparing.compare(col1, col2);
  }

  // packs two vertex indices into a single map key
  private static long toLong(int first, int second) {
    // The second index goes into the high 32 bits; e.g. toLong(3,5) is 5 * 2^32 + 3 = 21474836483.
    return first | ((long)second << 32);
  }


  @Override
  protected boolean isEnabled(AnActionEvent e) {
    // Enabled only while the table is showing cycles.
    return super.isEnabled(e) && getTable(e).isDisplayCycles();
  }
}
