// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

public class ColorIconCache {

  public static ColorIconCache getIconCache() {
    return null;
  }

  public javax.swing.Icon getIcon(java.awt.Color p0, int p1) {
    return null;
  }
}
