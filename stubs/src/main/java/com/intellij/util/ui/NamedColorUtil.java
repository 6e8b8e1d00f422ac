// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.Color;

public final class NamedColorUtil {
  private NamedColorUtil() {
  }

  public static Color getBoundsColor() {
    return Color.lightGray;
  }

  public static Color getInactiveTextColor() {
    return Color.gray;
  }
}
