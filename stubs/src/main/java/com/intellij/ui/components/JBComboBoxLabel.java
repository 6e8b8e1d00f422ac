// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JLabel;

public class JBComboBoxLabel extends JLabel {
  public void setSelectionIcon() {
  }

  public void setRegularIcon() {
  }
}
