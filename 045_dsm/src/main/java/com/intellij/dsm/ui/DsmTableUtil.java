package com.intellij.dsm.ui;

final class DsmTableUtil {
  private DsmTableUtil() {
  }

  /**
   * The opacity of a dependency cell: one dependency is faint, and each doubling of the count makes
   * the cell darker, up to opaque at 64 and above.
   */
  static int calculateAlpha(int weight) {
    if (weight <= 1) return 80;
    double log2 = Math.log(weight) / Math.log(2);
    return (int)Math.min(255, 80 + log2 * 175 / 6);
  }
}
