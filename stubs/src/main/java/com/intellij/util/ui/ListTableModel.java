// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import javax.swing.table.AbstractTableModel;
import java.util.ArrayList;
import java.util.List;

public class ListTableModel<Item> extends AbstractTableModel {
  private final ColumnInfo<Item, ?>[] myColumns;
  private List<Item> myItems = new ArrayList<>();

  @SafeVarargs
  public ListTableModel(ColumnInfo<Item, ?>... columns) {
    myColumns = columns;
  }

  public ListTableModel(ColumnInfo<Item, ?>[] columns, List<Item> items) {
    myColumns = columns;
    myItems = new ArrayList<>(items);
  }

  /** The model shows the list itself, so that what is added to the list is shown. */
  public ListTableModel(ColumnInfo<Item, ?>[] columns, List<Item> items, int selectedColumn) {
    myColumns = columns;
    myItems = items;
  }

  public ColumnInfo<Item, ?>[] getColumnInfos() {
    return myColumns;
  }

  /** Rows start sorted by the column in the given order (the table's sorter does the sorting). */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public ListTableModel(ColumnInfo[] columns, List<Item> items, int selectedColumn, javax.swing.SortOrder order) {
    // The sort column and order, like selectedColumn in the constructor this calls, are dropped in
    // this stub, while the platform model keeps them to give the table its default sort key.
    this((ColumnInfo<Item, ?>[])columns, items, selectedColumn);
  }

  public List<Item> getItems() {
    return new ArrayList<>(myItems);
  }

  public void setItems(List<Item> items) {
    myItems = new ArrayList<>(items);
    fireTableDataChanged();
  }

  public Item getItem(int row) {
    return myItems.get(row);
  }

  public void addRow(Item item) {
    myItems.add(item);
    fireTableRowsInserted(myItems.size() - 1, myItems.size() - 1);
  }

  /** A new row: the base model makes none. */
  public void addRow() {
    throw new UnsupportedOperationException();
  }

  public boolean canExchangeRows(int oldIndex, int newIndex) {
    return true;
  }

  public void exchangeRows(int idx1, int idx2) {
    java.util.Collections.swap(myItems, idx1, idx2);
    fireTableDataChanged();
  }

  public int indexOf(Item item) {
    return myItems.indexOf(item);
  }

  public void removeRow(int index) {
    myItems.remove(index);
    fireTableRowsDeleted(index, index);
  }

  @Override
  public int getRowCount() {
    return myItems.size();
  }

  @Override
  public int getColumnCount() {
    return myColumns.length;
  }

  @Override
  public String getColumnName(int column) {
    return myColumns[column].getName();
  }

  @Override
  public Object getValueAt(int row, int column) {
    return myColumns[column].valueOf(myItems.get(row));
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return myColumns[column].isCellEditable(myItems.get(row));
  }

  @Override
  @SuppressWarnings("unchecked")
  public void setValueAt(Object value, int row, int column) {
    ((ColumnInfo<Item, Object>)myColumns[column]).setValue(myItems.get(row), value);
    fireTableCellUpdated(row, column);
  }

  public void setSortable(boolean sortable) {
    mySortable = sortable;
  }

  public boolean isSortable() {
    return mySortable;
  }

  private boolean mySortable;
}
