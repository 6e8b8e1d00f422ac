// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util;

public class CssPsiColorAdjustmentUtils {

  public static java.awt.Color adjustColor(java.awt.Color baseColor, com.intellij.psi.css.CssTerm term) {
    return baseColor;
  }
}
