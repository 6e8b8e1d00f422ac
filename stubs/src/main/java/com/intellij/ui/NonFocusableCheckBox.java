// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** A check box that the keyboard focus passes by. */
public class NonFocusableCheckBox extends javax.swing.JCheckBox {
  public NonFocusableCheckBox(String text) {
    super(text);
    setFocusable(false);
  }

  public NonFocusableCheckBox() {
    this(null);
  }
}
