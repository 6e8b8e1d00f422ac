// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util;

public class CssColorUtil {

  public static String formatHexColorAccordingToCodeStyle(java.lang.String p0, com.intellij.psi.PsiFile p1) {
    return "";
  }
}
