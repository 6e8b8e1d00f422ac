// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.ui.popup.ListSeparator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/** A table cell that shows a value and edits it by choosing among the given values. */
public class ComboBoxTableRenderer<T> extends JLabel implements TableCellRenderer, TableCellEditor {
  private final T[] myValues;
  private final List<CellEditorListener> myListeners = new ArrayList<>();
  private T myValue;

  public ComboBoxTableRenderer(T[] values) {
    myValues = values;
  }

  protected String getTextFor(T value) {
    return String.valueOf(value);
  }

  protected Icon getIconFor(T value) {
    return null;
  }

  protected ListSeparator getSeparatorAbove(T value) {
    return null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    T t = (T)value;
    setText(t == null ? "" : getTextFor(t));
    setIcon(t == null ? null : getIconFor(t));
    if (t != null) customizeComponent(t, table, isSelected);
    return this;
  }

  /** Adjusts the label for the value (colours) after its text and icon are set. */
  protected void customizeComponent(T value, JTable table, boolean isSelected) {
  }

  @Override
  @SuppressWarnings("unchecked")
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    // The edited value stays the cell's own value, because this stub never offers myValues to pick
    // from, while the platform's editor opens a popup list of them and takes the picked one.
    myValue = (T)value;
    return getTableCellRendererComponent(table, value, isSelected, true, row, column);
  }

  @Override
  public Object getCellEditorValue() {
    return myValue;
  }

  @Override
  public boolean isCellEditable(EventObject event) {
    return true;
  }

  @Override
  public boolean shouldSelectCell(EventObject event) {
    return true;
  }

  @Override
  public boolean stopCellEditing() {
    for (CellEditorListener listener : new ArrayList<>(myListeners)) listener.editingStopped(new ChangeEvent(this));
    return true;
  }

  @Override
  public void cancelCellEditing() {
    for (CellEditorListener listener : new ArrayList<>(myListeners)) listener.editingCanceled(new ChangeEvent(this));
  }

  @Override
  public void addCellEditorListener(CellEditorListener l) {
    myListeners.add(l);
  }

  @Override
  public void removeCellEditorListener(CellEditorListener l) {
    myListeners.remove(l);
  }
}
