// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A text panel of several lines. */
public class MultiLineTextPanel extends TextPanel {
  public MultiLineTextPanel() {
    setTextComponent(new javax.swing.JTextArea(3, 20));
  }
}
