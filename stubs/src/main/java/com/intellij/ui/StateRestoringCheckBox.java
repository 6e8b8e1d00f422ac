// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JCheckBox;

public class StateRestoringCheckBox extends JCheckBox {
  public StateRestoringCheckBox(String text, boolean selected) {
    super(text, selected);
  }
}
