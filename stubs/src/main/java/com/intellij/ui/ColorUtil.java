// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.awt.Color;

public class ColorUtil {

  public static Color fromHex(java.lang.String p0) {
    return null;
  }

  public static Color toAlpha(java.awt.Color p0, int p1) {
    return null;
  }

  public static Color withAlpha(java.awt.Color p0, double p1) {
    return null;
  }

  public static String toHex(java.awt.Color color) {
    return String.format("%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }
}
