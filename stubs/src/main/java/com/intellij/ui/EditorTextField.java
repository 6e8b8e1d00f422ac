// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public class EditorTextField extends javax.swing.JComponent {
  private String text = "";

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
}
