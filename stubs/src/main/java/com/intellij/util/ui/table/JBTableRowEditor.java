// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.table;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

/** The panel that edits a whole row of a list table. */
public abstract class JBTableRowEditor extends JPanel {
  /** Fills the panel for the row. */
  public abstract void prepareEditor(JTable table, int row);

  /** The edited values. */
  public abstract JBTableRow getValue();

  public abstract JComponent getPreferredFocusedComponent();

  public abstract JComponent[] getFocusableComponents();
}
