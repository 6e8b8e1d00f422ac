// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TitledSeparator extends JPanel {
  private final JLabel label = new JLabel();

  public TitledSeparator(String text) {
    this();
    setText(text);
  }

  public TitledSeparator() {
    add(label);
  }

  public void setText(String text) {
    label.setText(text);
  }
}
