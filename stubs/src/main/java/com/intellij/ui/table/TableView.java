// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.table;

import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.StatusText;

import javax.swing.JTable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TableView<Item> extends JBTable {
  private final StatusText myEmptyText = new StatusText();

  public TableView() {
    this(new ListTableModel<>());
  }

  public TableView(ListTableModel<Item> model) {
    super(model);
  }

  public Item getSelectedObject() {
    int row = getSelectedRow();
    return row < 0 ? null : getRow(row);
  }

  public void addSelection(Object item) {
    int index = getItems().indexOf(item);
    if (index >= 0) {
      int row = convertRowIndexToView(index);
      addRowSelectionInterval(row, row);
    }
  }

  /** Whether the rows are sorted again when the model changes. */
  public boolean isSortOnUpdates() {
    return true;
  }

  @SuppressWarnings("unchecked")
  public ListTableModel<Item> getTableViewModel() {
    return getListTableModel();
  }

  public ListTableModel<Item> getListTableModel() {
    return (ListTableModel<Item>)getModel();
  }

  public StatusText getEmptyText() {
    return myEmptyText;
  }

  public Item getRow(int row) {
    return getListTableModel().getItem(convertRowIndexToModel(row));
  }

  public List<Item> getItems() {
    return getListTableModel().getItems();
  }

  public List<Item> getSelectedObjects() {
    List<Item> result = new ArrayList<>();
    for (int row : getSelectedRows()) result.add(getRow(row));
    return result;
  }

  public void setSelection(Collection<? extends Item> selection) {
    clearSelection();
    List<Item> items = getItems();
    for (Item item : selection) {
      int index = items.indexOf(item);
      if (index >= 0) addRowSelectionInterval(index, index);
    }
  }

  /** Shows the model, with its columns. */
  public void setModelAndUpdateColumns(ListTableModel<Item> model) {
    setModel(model);
  }

  /** Ends the edit of a cell, keeping what was typed. */
  public void stopEditing() {
    if (isEditing() && getCellEditor() != null) getCellEditor().stopCellEditing();
  }

  /**
   * Ignores the flag in this stub, unlike the platform's table, which turns its expandable-items
   * handler on or off.
   */
  public void setExpandableItemsEnabled(boolean enabled) {
  }

  /** The table itself. */
  public javax.swing.JTable getComponent() {
    return this;
  }
}
