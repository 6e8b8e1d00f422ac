// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.awt.Color;

public class ColorUtil {

  public static Color fromHex(java.lang.String p0) {
    String hex = p0.startsWith("#") ? p0.substring(1) : p0;
    return new Color(Integer.parseInt(hex.substring(0, 6), 16));
  }

  public static Color toAlpha(java.awt.Color p0, int p1) {
    return new Color(p0.getRed(), p0.getGreen(), p0.getBlue(), p1);
  }

  public static Color withAlpha(java.awt.Color p0, double p1) {
    return toAlpha(p0, (int)Math.round(255 * p1));
  }

  /** The color as HTML writes it: "#rrggbb". */
  public static String toHtmlColor(java.awt.Color color) {
    return "#" + toHex(color);
  }

  public static String toHex(java.awt.Color color) {
    return String.format("%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }

  /** True where the color's perceived brightness is below the middle. */
  public static boolean isDark(Color c) {
    return (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 < 128;
  }

  /** c1 moved towards c2 by balance (0 gives c1, 1 gives c2). */
  public static Color mix(Color c1, Color c2, double balance) {
    double b = Math.max(0, Math.min(1, balance));
    return new Color((int)Math.round(c1.getRed() * (1 - b) + c2.getRed() * b),
                     (int)Math.round(c1.getGreen() * (1 - b) + c2.getGreen() * b),
                     (int)Math.round(c1.getBlue() * (1 - b) + c2.getBlue() * b),
                     (int)Math.round(c1.getAlpha() * (1 - b) + c2.getAlpha() * b));
  }
}
