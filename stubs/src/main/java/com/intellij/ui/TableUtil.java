// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public class TableUtil {
  /** Removes the selected rows from the table's model, where the model can remove rows. */
  public static void removeSelectedItems(javax.swing.JTable table) {
    int[] rows = table.getSelectedRows();
    if (!(table.getModel() instanceof ItemRemovable)) return;
    for (int i = rows.length - 1; i >= 0; i--) ((ItemRemovable)table.getModel()).removeRow(rows[i]);
  }

  /** Commits the cell being edited, if any. */
  public static void stopEditing(javax.swing.JTable table) {
    if (table.isEditing() && table.getCellEditor() != null) table.getCellEditor().stopCellEditing();
  }

  public static void selectRows(javax.swing.JTable table, int[] rows) {
    table.clearSelection();
    for (int row : rows) table.addRowSelectionInterval(row, row);
  }

  public static boolean editCellAt(javax.swing.JTable table, int row, int column) {
    return table.editCellAt(row, column);
  }

  public static void scrollSelectionToVisible(javax.swing.JTable table) {
    int row = table.getSelectedRow();
    if (row >= 0) table.scrollRectToVisible(table.getCellRect(row, 0, true));
  }
}
