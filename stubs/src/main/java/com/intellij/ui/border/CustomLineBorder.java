// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.border;

/** A line of the colour on each side as thick as given (top, left, bottom, right). */
public class CustomLineBorder extends javax.swing.border.MatteBorder {
  public CustomLineBorder(java.awt.Color color, int top, int left, int bottom, int right) {
    super(top, left, bottom, right, color);
  }
}
