// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.descriptor;

public enum CssContextType {
  FONTFACE, SUPPORTS, VIEWPORT, PAGE_MARGIN, COUNTER_STYLE, NONAME, UNKNOWN, ANY;

  public static final CssContextType[] EMPTY_ARRAY = new CssContextType[0];
}
