/*
 * Keeps a concurrent list of visible-area listeners for one grid, and scrolls that grid's table so
 * its selected row shows.
 */
package com.intellij.database.diff;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.event.VisibleAreaListener;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JTable;
import java.util.List;

/** A diff side's scrolling: its visible-area listeners, and scrolling to the selected row. */
public class GridScrollingModel {
  private final DataGrid myGrid;
  /**
   * Being a concurrent list, adding and removing from different threads needs no locking.
   */
  private final List<VisibleAreaListener> myListeners = ContainerUtil.createConcurrentList();

  public GridScrollingModel(@NotNull DataGrid grid) {
    myGrid = grid;
  }

  public void addVisibleAreaListener(@NotNull VisibleAreaListener listener) {
    myListeners.add(listener);
  }

  public void removeVisibleAreaListener(@NotNull VisibleAreaListener listener) {
    myListeners.remove(listener);
  }

  /**
   * The scroll type is not consulted: the selected row's first cell is brought into view. Nothing
   * happens when the focused component is not a JTable or no row is selected, since getSelectedRow
   * gives -1 then.
   */
  public void scrollToCaret(@NotNull ScrollType type) {
    JComponent view = myGrid.getPreferredFocusedComponent();
    if (view instanceof JTable table && table.getSelectedRow() >= 0) {
      table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), 0, true));
    }
  }
}
