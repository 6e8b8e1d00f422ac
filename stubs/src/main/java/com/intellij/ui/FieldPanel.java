// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public class FieldPanel extends javax.swing.JPanel {

  public javax.swing.JTextField getTextField() {
    return null;
  }

  private String myText = "";

  public FieldPanel() {
  }

  public FieldPanel(String labelText, String viewerDialogTitle, java.awt.event.ActionListener browseButtonActionListener, Runnable documentListener) {
  }

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    myText = text;
  }
}
