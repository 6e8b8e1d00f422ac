// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** Shows a boolean cell as a check box. */
public class BooleanTableCellRenderer extends javax.swing.JCheckBox implements javax.swing.table.TableCellRenderer {
  @Override
  public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                          int row, int column) {
    setSelected(Boolean.TRUE.equals(value));
    return this;
  }
}
