// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

public class ColorIcon implements javax.swing.Icon {
  private final java.awt.Color color;

  public ColorIcon(int size, java.awt.Color color) {
    this.color = color;
  }

  public java.awt.Color getIconColor() {
    return color;
  }

  @Override
  public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
  }

  @Override
  public int getIconWidth() {
    return 0;
  }

  @Override
  public int getIconHeight() {
    return 0;
  }
}
