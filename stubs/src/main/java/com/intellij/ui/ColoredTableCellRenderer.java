// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;

/** A table cell shown as colored text that the subclass appends. */
public abstract class ColoredTableCellRenderer extends SimpleColoredComponent implements TableCellRenderer {
  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    customizeCellRenderer(table, value, isSelected, hasFocus, row, column);
    return this;
  }

  protected abstract void customizeCellRenderer(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column);
}
