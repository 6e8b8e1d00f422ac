// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.table;

/** The values of a row being edited, by column. */
public interface JBTableRow {
  Object getValueAt(int column);
}
