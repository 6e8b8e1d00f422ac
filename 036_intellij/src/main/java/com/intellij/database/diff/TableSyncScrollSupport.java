/*
 * Makes the right side follow the left side's scrolling: the left grid's top visible row is mapped
 * through the sync scrollable's ranges to a right row, and the right table is scrolled to show
 * that row's first cell.
 */
package com.intellij.database.diff;

import com.intellij.diff.tools.util.SyncScrollSupport;
import com.intellij.diff.util.Range;
import com.intellij.diff.util.Side;
import com.intellij.openapi.editor.event.VisibleAreaEvent;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTable;

/** Keeps a table diff's sides scrolled together. */
final class TableSyncScrollSupport {
  private TableSyncScrollSupport() {
  }

  static final class TableViewerSyncScrollSupport {
    private final TableDiffEditor myLeft;
    private final TableDiffEditor myRight;
    private final SyncScrollSupport.SyncScrollable myScrollable;

    TableViewerSyncScrollSupport(@NotNull TableDiffEditor left, @NotNull TableDiffEditor right, @NotNull SyncScrollSupport.SyncScrollable scrollable) {
      myLeft = left;
      myRight = right;
      myScrollable = scrollable;
    }

    /** The left side scrolled: the right one shows the rows that go with the left's top row. */
    void visibleAreaChanged(@NotNull VisibleAreaEvent e) {
      if (!myScrollable.isSyncScrollEnabled() || e.getNewRectangle() == null) return;
      int row = myLeft.getDataGrid().getRowAtPosition(e.getNewRectangle().getLocation());
      // A negative row means no row lies at the area's top-left corner, so there is nothing to
      // map.
      if (row < 0) return;
      Range range = myScrollable.getRange(Side.LEFT, row);
      // start2 is the right side's first row of the matching range; a start at or past the right
      // table's row count is not scrolled to.
      if (myRight.getDataGrid().getMainResultViewComponent() instanceof JTable table && range.start2 < table.getRowCount()) {
        table.scrollRectToVisible(table.getCellRect(range.start2, 0, true));
      }
    }
  }
}
