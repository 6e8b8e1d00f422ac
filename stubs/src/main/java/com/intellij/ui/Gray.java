// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.awt.Color;

/** Shades of grey by level. */
public class Gray extends Color {
  public static final Gray _239 = new Gray(239);
  public static final Gray _190 = new Gray(190);

  private Gray(int level) {
    super(level, level, level);
  }

  public static Gray get(int level) {
    return new Gray(level);
  }
}
