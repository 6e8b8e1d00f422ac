// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssEscapeUtil {

  public static String unescapeCssString(String text) {
    return text;
  }


  public static String escapeSpecialCssChars(String text) {
    return text;
  }
}
