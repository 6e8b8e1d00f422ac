// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import com.intellij.ui.table.TableView;

import javax.swing.event.ChangeEvent;

/** A table that tells when an edit of a cell is stopped, with the cell's new value. */
public class ChangesTrackingTableView<T> extends TableView<T> {
  protected void onCellValueChanged(int row, int column, Object value) {
  }

  protected void onEditingStopped() {
  }

  @Override
  public void editingStopped(ChangeEvent e) {
    int row = getEditingRow();
    int column = getEditingColumn();
    Object value = getCellEditor() == null ? null : getCellEditor().getCellEditorValue();
    if (row >= 0 && column >= 0) onCellValueChanged(row, column, value);
    super.editingStopped(e);
    onEditingStopped();
  }
}
