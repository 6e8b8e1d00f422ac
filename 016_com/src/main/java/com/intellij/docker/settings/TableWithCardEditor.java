package com.intellij.docker.settings;

import com.intellij.openapi.options.Configurable;
import com.intellij.remoteServer.util.Column;
import com.intellij.remoteServer.util.JTableWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * A table of settings items, one column for each of the given columns; an item is added as a new one or a copy of another and is
 * edited in its own settings card.
 */
public abstract class TableWithCardEditor<T, C extends Column<T>> {
  private final JTableWrapper<T, C> myTable;
  private final List<T> myItems = new ArrayList<>();

  protected TableWithCardEditor(C[] columns) {
    myTable = new JTableWrapper<>(new JTable(), columns);
  }

  public void setItems(List<T> items) {
    myItems.clear();
    myItems.addAll(items);
    myTable.setInputRows(myItems);
  }

  public List<T> getItems() {
    return new ArrayList<>(myItems);
  }

  public void setEnabled(boolean enabled) {
    myTable.getTable().setEnabled(enabled);
  }

  public boolean isEnabled() {
    return myTable.getTable().isEnabled();
  }

  public JComponent getComponent() {
    return myTable.getTable();
  }

  protected abstract T createItem();

  protected abstract T cloneItem(T item);

  protected abstract Configurable createItemConfigurable(T item);
}
