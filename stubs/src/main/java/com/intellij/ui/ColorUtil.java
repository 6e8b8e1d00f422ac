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

  public static String toHex(java.awt.Color color) {
    return String.format("%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }
}
