// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ColumnInfo<Item, Aspect> {
  public static final ColumnInfo[] EMPTY_ARRAY = new ColumnInfo[0];

  private final String myName;

  public ColumnInfo(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public Aspect valueOf(Item item) {
    return null;
  }

  public void setValue(Item item, Aspect value) {
  }

  public boolean isCellEditable(Item item) {
    return false;
  }

  public Class<?> getColumnClass() {
    return String.class;
  }

  public int getWidth(JTable table) {
    return -1;
  }

  public TableCellRenderer getRenderer(Item item) {
    return null;
  }

  public TableCellEditor getEditor(Item item) {
    return null;
  }

  /** The longest text of the column's cells, that sizes it. */
  public String getMaxStringValue() {
    return null;
  }

  /** The value a new cell of the column starts with. */
  public String getPreferredStringValue() {
    return null;
  }

  /** How the column sorts its items; null: it does not sort. */
  public java.util.Comparator<Item> getComparator() {
    return null;
  }

  public String getTooltipText() {
    return null;
  }
}
