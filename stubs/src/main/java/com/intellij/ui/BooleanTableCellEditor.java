// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

/** Edits a table's boolean cell with a check box. */
public class BooleanTableCellEditor extends DefaultCellEditor {
  public BooleanTableCellEditor() {
    super(new JCheckBox());
  }
}
