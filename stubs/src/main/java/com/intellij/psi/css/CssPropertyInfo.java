// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public class CssPropertyInfo {

  public static final CssPropertyInfo[] EMPTY_ARRAY = new CssPropertyInfo[0];

  public CssPropertyInfo() {
  }

  public CssPropertyInfo(org.jdom.Element p0, Object p1) {
  }
}
