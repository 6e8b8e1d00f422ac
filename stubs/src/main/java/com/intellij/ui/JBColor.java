// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor RED = new JBColor(Color.red, Color.red);
  public static final JBColor GRAY = new JBColor(Color.gray, Color.gray);
  public static final JBColor BLUE = new JBColor(Color.blue, Color.blue);

  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), true);
  }

  public static void setDark(boolean dark) {
  }

  public static Color background() {
    return Color.white;
  }

  public JBColor(int rgb, int darkRgb) {
    super(rgb);
  }

  public static Color border() {
    return Color.GRAY;
  }
}
