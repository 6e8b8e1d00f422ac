/*
 * Shrinks icons that overflow a square box of the given size and keeps one shrunk wrapper per icon
 * and size in a two-level map, so repeated paints reuse it. An icon that already fits comes back
 * unchanged and is never cached. Otherwise a ScaledIcon applies one factor, taken from the longer
 * side, to both its painting and its reported size.
 */
package com.intellij.dsm.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icons shrunk to fit a box of a given size, made once for each icon and size.
 */
class IconCache {
  private final Map<Icon, Map<Integer, Icon>> myIcons = new HashMap<>();

  @NotNull
  Icon getIcon(@NotNull Icon icon, int size) {
    if (icon.getIconWidth() <= size && icon.getIconHeight() <= size) return icon;
    return myIcons.computeIfAbsent(icon, k -> new HashMap<>()).computeIfAbsent(size, s -> new ScaledIcon(icon, s));
  }

  private static class ScaledIcon implements Icon {
    private final Icon myIcon;
    private final double myScale;

    ScaledIcon(Icon icon, int size) {
      myIcon = icon;
      // Example: a 32×16 icon in a box of 16 gets scale 0.5, so it reports 16×8.
      myScale = Math.max(0, (double)size / Math.max(icon.getIconWidth(), icon.getIconHeight()));
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
      Graphics2D g2 = (Graphics2D)g.create();
      try {
        g2.translate(x, y);
        g2.scale(myScale, myScale);
        myIcon.paintIcon(c, g2, 0, 0);
      }
      finally {
        g2.dispose();
      }
    }

    @Override
    public int getIconWidth() {
      return (int)(myIcon.getIconWidth() * myScale);
    }

    @Override
    public int getIconHeight() {
      return (int)(myIcon.getIconHeight() * myScale);
    }
  }
}
