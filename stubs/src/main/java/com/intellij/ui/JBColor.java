// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor RED = new JBColor(Color.red, Color.red);
  public static final JBColor PanelBackground = new JBColor(Color.white, Color.darkGray);
  public static final JBColor GRAY = new JBColor(Color.gray, Color.gray);
  public static final JBColor BLUE = new JBColor(Color.blue, Color.blue);
  public static final JBColor GREEN = new JBColor(Color.green, Color.green);

  /** The stand-in has one (light) theme, so the color is taken once, when made. */
  public JBColor(java.util.function.Supplier<? extends Color> function) {
    super(function.get().getRGB(), true);
  }

  /** The theme's color of that name; the stand-in's theme names none, so the given default. */
  public static JBColor namedColor(String propertyName, Color defaultColor) {
    return defaultColor instanceof JBColor ? (JBColor)defaultColor : new JBColor(defaultColor, defaultColor);
  }

  public static Color foreground() {
    return Color.black;
  }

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

  /** The theme's color of that name; the stand-in's theme names none, so a plain gray. */
  public static JBColor namedColor(String propertyName) {
    return new JBColor(Color.gray, Color.gray);
  }

  /** The theme's color of that name, else the light default (the stand-in's one theme is light). */
  public static JBColor namedColor(String propertyName, int defaultRgb, int darkRgb) {
    return new JBColor(defaultRgb, darkRgb);
  }

  public static JBColor lazy(java.util.function.Supplier<? extends Color> supplier) {
    return new JBColor(supplier);
  }

  /** The stand-in's one theme is light. */
  public static boolean isBright() {
    return true;
  }
}
