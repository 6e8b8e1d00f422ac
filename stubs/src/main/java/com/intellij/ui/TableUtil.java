// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public class TableUtil {
  /** Removes the selected rows from the table's model, where the model can remove rows. */
  public static void removeSelectedItems(javax.swing.JTable table) {
    int[] rows = table.getSelectedRows();
    if (!(table.getModel() instanceof ItemRemovable)) return;
    for (int i = rows.length - 1; i >= 0; i--) ((ItemRemovable)table.getModel()).removeRow(rows[i]);
  }

  public static void scrollSelectionToVisible(javax.swing.JTable table) {
    int row = table.getSelectedRow();
    if (row >= 0) table.scrollRectToVisible(table.getCellRect(row, 0, true));
  }
}
