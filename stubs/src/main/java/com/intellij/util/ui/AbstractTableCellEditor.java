// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import java.awt.Component;

public class AbstractTableCellEditor extends AbstractCellEditor implements TableCellEditor {
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    return null;
  }

  @Override
  public Object getCellEditorValue() {
    return null;
  }
}
