// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

import java.awt.Color;

public class ColorMap {

  public static String getHexCodeForColorName(java.lang.String p0) {
    return "";
  }

  public static boolean isSystemColorName(java.lang.String p0) {
    return false;
  }

  public static Color getColor(java.lang.String p0) {
    return null;
  }
}
