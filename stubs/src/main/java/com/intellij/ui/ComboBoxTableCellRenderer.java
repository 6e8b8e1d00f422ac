// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** Renders a table cell as a combo box (the stand-in: as the cell's text). */
public class ComboBoxTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
  public static final javax.swing.table.TableCellRenderer COMBO_WHEN_SELECTED_RENDERER = new ComboBoxTableCellRenderer();
}
