// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A text panel for longer text. */
public class BigTextPanel extends TextPanel {
  public BigTextPanel() {
    setTextComponent(new javax.swing.JTextArea(3, 20));
  }
}
