// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JTextField;

public class JBTextField extends JTextField {
  public JBTextField() {
  }

  public JBTextField(String text) {
    super(text);
  }

  public JBTextField(String text, int columns) {
    super(text, columns);
  }

  private final com.intellij.util.ui.StatusText myEmptyText = new com.intellij.util.ui.StatusText(this);

  /** The text shown while the field is empty. */
  private String myTextToTriggerEmptyTextStatus;

  /** The text that shows the empty text's hint as if the field were empty. */
  public void setTextToTriggerEmptyTextStatus(String text) {
    myTextToTriggerEmptyTextStatus = text;
  }

  public com.intellij.util.ui.StatusText getEmptyText() {
    return myEmptyText;
  }
}
