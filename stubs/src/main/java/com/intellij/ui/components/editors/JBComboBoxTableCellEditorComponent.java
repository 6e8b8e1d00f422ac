// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.editors;

import com.intellij.util.Function;

import javax.swing.JComponent;
import javax.swing.JTable;

public class JBComboBoxTableCellEditorComponent extends JComponent {
  private Object[] myOptions = new Object[0];
  private Object myValue;

  public JBComboBoxTableCellEditorComponent() {
  }

  public JBComboBoxTableCellEditorComponent(JTable table) {
  }

  public void setOptions(Object... options) {
    myOptions = options;
  }

  public void setToString(Function<Object, String> toString) {
  }

  public void setWide(boolean wide) {
  }

  public void setCell(JTable table, int row, int column) {
  }

  public void setDefaultValue(Object value) {
    myValue = value;
  }

  /**
   * Only the default value here; the platform returns the option picked.
   */
  public Object getEditorValue() {
    return myValue;
  }
}
