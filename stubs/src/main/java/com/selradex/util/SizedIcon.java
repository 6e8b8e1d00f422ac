// Stand-in for the host platform: only what the parts call.
package com.selradex.util;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public class SizedIcon implements Icon {
  private final Icon myIcon;
  private final int myWidth;
  private final int myHeight;

  public SizedIcon(Icon icon, int width, int height) {
    myIcon = icon;
    myWidth = width;
    myHeight = height;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    if (myIcon != null) myIcon.paintIcon(c, g, x, y);
  }

  @Override
  public int getIconWidth() {
    return myWidth;
  }

  @Override
  public int getIconHeight() {
    return myHeight;
  }
}
