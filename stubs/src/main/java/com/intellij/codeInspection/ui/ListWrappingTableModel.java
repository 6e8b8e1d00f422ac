// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.ui;

import java.util.List;

/** A table over lists of strings, one list a column; rows are added and removed in every list. */
public class ListWrappingTableModel extends javax.swing.table.AbstractTableModel implements com.intellij.ui.ItemRemovable {
  private final List<List<String>> myColumns;
  private final String[] myNames;

  public ListWrappingTableModel(List<List<String>> columns, String... names) {
    myColumns = columns;
    myNames = names;
  }

  public ListWrappingTableModel(List<String> column, String name) {
    this(List.of(column), name);
  }

  public void addRow() {
    for (List<String> column : myColumns) column.add("");
    fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
  }

  @Override
  public void removeRow(int index) {
    for (List<String> column : myColumns) column.remove(index);
    fireTableRowsDeleted(index, index);
  }

  @Override
  public int getRowCount() {
    return myColumns.isEmpty() ? 0 : myColumns.get(0).size();
  }

  @Override
  public int getColumnCount() {
    return myColumns.size();
  }

  @Override
  public String getColumnName(int column) {
    return myNames[column];
  }

  @Override
  public Object getValueAt(int row, int column) {
    return myColumns.get(column).get(row);
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return true;
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    myColumns.get(column).set(row, String.valueOf(value));
  }
}
