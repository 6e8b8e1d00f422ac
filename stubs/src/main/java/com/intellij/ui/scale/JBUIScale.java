// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.scale;

public class JBUIScale {

  /** At the stand-in's scale of 1 a size stays as it is. */
  public static int scale(int p0) {
    return p0;
  }

  /** At the stand-in's scale of 1 an icon stays as it is. */
  public static <T extends javax.swing.Icon> T scaleIcon(T icon) {
    return icon;
  }

  public static float scale(float f) {
    return f;
  }
}
