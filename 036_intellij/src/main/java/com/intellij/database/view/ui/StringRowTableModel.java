/*
 * Holds rows of strings for a Swing table whose column headers are fixed at construction. Rows can
 * be set in bulk, appended, removed or moved, and each change fires the matching table event so
 * views refresh. Either every cell is editable or none is.
 */
package com.intellij.database.view.ui;

import com.intellij.util.ui.EditableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;

/**
 * A table of text rows under named columns; a new row is blank.
 */
public class StringRowTableModel extends AbstractTableModel implements EditableModel {
  private final String[] myColumnNames;
  private final boolean myEditable;
  private final List<String[]> myRows = new ArrayList<>();

  public StringRowTableModel(String @NotNull [] columnNames, boolean editable) {
    myColumnNames = columnNames;
    myEditable = editable;
  }

  public void setRows(@NotNull List<String[]> rows) {
    myRows.clear();
    // Cloning each array keeps later changes to the caller's arrays out of the model.
    for (String[] row : rows) myRows.add(row.clone());
    fireTableDataChanged();
  }

  public @NotNull List<String[]> getRows() {
    return myRows;
  }

  public void addNewRow(String @NotNull [] row) {
    myRows.add(row.clone());
    // The new row is last, so with three rows after the add, rows 2 to 2 are reported as inserted.
    fireTableRowsInserted(myRows.size() - 1, myRows.size() - 1);
  }

  @Override
  public void addRow() {
    addNewRow(new String[myColumnNames.length]);
  }

  @Override
  public void removeRow(int index) {
    myRows.remove(index);
    fireTableRowsDeleted(index, index);
  }

  @Override
  public void exchangeRows(int oldIndex, int newIndex) {
    // The row is removed before the insert, so newIndex counts in the shortened list: [A, B, C]
    // with 0 and 2 gives [B, C, A].
    myRows.add(newIndex, myRows.remove(oldIndex));
    fireTableDataChanged();
  }

  @Override
  public boolean canExchangeRows(int oldIndex, int newIndex) {
    return true;
  }

  @Override
  public int getRowCount() {
    return myRows.size();
  }

  @Override
  public int getColumnCount() {
    return myColumnNames.length;
  }

  @Override
  public String getColumnName(int column) {
    return myColumnNames[column];
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    return myRows.get(rowIndex)[columnIndex];
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return myEditable;
  }

  @Override
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    // Any value is stored as its toString text, and null stays null.
    myRows.get(rowIndex)[columnIndex] = value == null ? null : value.toString();
    fireTableCellUpdated(rowIndex, columnIndex);
  }
}
