// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/** A table of items whose columns are column infos: each cell's renderer, editor and value come from its column. */
public class AbstractTableView<T> extends javax.swing.JPanel {
  private final com.intellij.openapi.project.Project myProject;
  private final java.util.List<ChangeListener> myListeners = new java.util.ArrayList<>();
  private ListTableModel<T> myModel = new ListTableModel<>();
  private final JTable myTable = new JTable(myModel) {
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
      TableCellRenderer renderer = column(column).getRenderer(myModel.getItem(row));
      TableCellRenderer superRenderer = renderer != null ? renderer : super.getCellRenderer(row, column);
      return getTableCellRenderer(row, column, superRenderer, myModel.getValueAt(row, column));
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
      TableCellEditor editor = column(column).getEditor(myModel.getItem(row));
      return editor != null ? editor : super.getCellEditor(row, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
      T item = myModel.getItem(row);
      wrapValueSetting(item, () -> column(column).setValue(item, value));
    }
  };

  public AbstractTableView(com.intellij.openapi.project.Project project, String emptyText, String helpId) {
    super(new java.awt.BorderLayout());
    myProject = project;
  }

  @SuppressWarnings("unchecked")
  private ColumnInfo<T, Object> column(int column) {
    return (ColumnInfo<T, Object>)myModel.getColumnInfos()[column];
  }

  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

  public JTable getTable() {
    return myTable;
  }

  /** The table shows the items (the list itself) in the columns. */
  public void reset(ColumnInfo[] columns, java.util.List<? extends T> items) {
    @SuppressWarnings("unchecked") ListTableModel<T> model = new ListTableModel<>((ColumnInfo<T, ?>[])columns, (java.util.List<T>)items, 0);
    myModel = model;
    myTable.setModel(model);
    adjustColumnWidths();
  }

  /** Puts the table in the panel, in a scroll pane. */
  protected void initializeTable() {
    add(new javax.swing.JScrollPane(myTable), java.awt.BorderLayout.CENTER);
  }

  /** The table's context menu shows the group. */
  protected void installPopup(String place, com.intellij.openapi.actionSystem.DefaultActionGroup group) {
    com.intellij.ui.PopupHandler.installPopupMenu(myTable, group, place);
  }

  protected TableCellRenderer getTableCellRenderer(int row, int column, TableCellRenderer superRenderer, Object value) {
    return superRenderer;
  }

  /** Sets a cell's value (the setter given). */
  protected void wrapValueSetting(T item, Runnable valueSetter) {
    valueSetter.run();
  }

  protected void adjustColumnWidths() {
  }

  /** The widest of the column's header and cells, as rendered. */
  protected int getColumnPreferredWidth(int column) {
    int width = 0;
    for (int row = 0; row < myTable.getRowCount(); row++) {
      width = Math.max(width, myTable.prepareRenderer(myTable.getCellRenderer(row, column), row, column).getPreferredSize().width);
    }
    return width;
  }

  public void addChangeListener(ChangeListener listener) {
    myListeners.add(listener);
  }

  public void fireChanged() {
    for (ChangeListener listener : new java.util.ArrayList<>(myListeners)) listener.changed();
  }

  public interface ChangeListener {
    void changed();
  }
}
