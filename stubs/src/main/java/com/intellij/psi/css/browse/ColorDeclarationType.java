// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.browse;

public enum ColorDeclarationType {
  RGB, RGBA, HSL, HSLA, GRAY, HWB, COLOR;

  public static ColorDeclarationType fromColorTerm(com.intellij.psi.PsiElement p0) {
    return null;
  }

  public static ColorDeclarationType fromColorTerm(com.intellij.psi.css.CssTerm p0) {
    return null;
  }

  public boolean withAlphaChannel() {
    return false;
  }
}
