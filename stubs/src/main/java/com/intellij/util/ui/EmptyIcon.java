// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

public class EmptyIcon implements javax.swing.Icon {

  public static final javax.swing.Icon ICON_0 = create(0);

  public static final javax.swing.Icon ICON_8 = new EmptyIcon();

  public static final javax.swing.Icon ICON_16 = create(16);

  private int mySize;

  public static EmptyIcon create(int size) {
    EmptyIcon icon = new EmptyIcon();
    icon.mySize = size;
    return icon;
  }

  /** An empty icon as wide as the given one. */
  public static EmptyIcon create(javax.swing.Icon base) {
    return create(base.getIconWidth());
  }

  @Override
  public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
  }

  @Override
  public int getIconWidth() {
    return mySize;
  }

  @Override
  public int getIconHeight() {
    return mySize;
  }
}
