// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

/** An icon drawn that many pixels to the right (an indent). */
public class OffsetIcon implements Icon {
  private final int myOffset;
  private final Icon myIcon;

  public OffsetIcon(int offset, Icon icon) {
    myOffset = offset;
    myIcon = icon;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    if (myIcon != null) myIcon.paintIcon(c, g, x + myOffset, y);
  }

  @Override
  public int getIconWidth() {
    return myOffset + (myIcon == null ? 0 : myIcon.getIconWidth());
  }

  @Override
  public int getIconHeight() {
    return myIcon == null ? 0 : myIcon.getIconHeight();
  }
}
