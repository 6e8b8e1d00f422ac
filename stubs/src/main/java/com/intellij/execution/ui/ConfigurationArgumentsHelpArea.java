// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import java.awt.BorderLayout;

/** A label over a read-only text the user can copy. */
public class ConfigurationArgumentsHelpArea extends JPanel {
  private final JLabel myLabel = new JLabel();
  private final JTextArea myText = new JTextArea();

  public ConfigurationArgumentsHelpArea() {
    super(new BorderLayout());
    myText.setEditable(false);
    add(myLabel, BorderLayout.NORTH);
    add(myText, BorderLayout.CENTER);
  }

  public void setLabelText(String text) {
    myLabel.setText(text);
  }

  public void updateText(String text) {
    myText.setText(text);
  }

  public String getText() {
    return myText.getText();
  }
}
