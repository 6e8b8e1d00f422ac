// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A description's text field (the stand-in opens no editor for longer text). */
public class DescriptionBigStringComponent extends javax.swing.JPanel {
  private final javax.swing.JTextField myTextField = new javax.swing.JTextField();

  public DescriptionBigStringComponent() {
    super(new java.awt.BorderLayout());
    add(myTextField, java.awt.BorderLayout.CENTER);
  }

  public javax.swing.JTextField getTextField() {
    return myTextField;
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }
}
