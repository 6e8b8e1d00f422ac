// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.table;

import javax.swing.JComponent;
import javax.swing.JTable;

/** Draws a whole row of a list table. */
public interface JBTableRowRenderer {
  JComponent getRowRendererComponent(JTable table, int row, boolean selected, boolean focused);
}
