// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.table;

import com.intellij.openapi.Disposable;
import com.intellij.ui.table.JBTable;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A table shown as a list: one cell a row, drawn by a row renderer and edited by a row editor, over an inner table
 * that holds the rows' values.
 */
public abstract class JBListTable extends JPanel {
  protected final JTable myInternalTable;
  private final JBTable myMainTable;
  /** The mouse event that started editing, if a mouse started it. */
  protected MouseEvent myMouseEvent;

  protected JBListTable(JTable table, Disposable parent) {
    super(new BorderLayout());
    myInternalTable = table;
    myMainTable = new JBTable(new AbstractTableModel() {
      @Override
      public int getRowCount() {
        return myInternalTable.getRowCount();
      }

      @Override
      public int getColumnCount() {
        return 1;
      }

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        return myInternalTable.getModel().getValueAt(rowIndex, columnIndex);
      }
    });
    myInternalTable.getModel().addTableModelListener(e -> ((AbstractTableModel)myMainTable.getModel()).fireTableDataChanged());
    add(myMainTable, BorderLayout.CENTER);
  }

  public void setVisibleRowCount(int count) {
    myMainTable.setVisibleRowCount(count);
  }

  public JBTable getTable() {
    return myMainTable;
  }

  protected abstract JBTableRowRenderer getRowRenderer(int row);

  protected abstract JBTableRowEditor getRowEditor(int row);
}
