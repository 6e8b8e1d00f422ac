// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.util;

public class CssResolveUtil {

  public static boolean checkTagForMatching(com.intellij.psi.xml.XmlTag p0, java.lang.String p1, java.lang.String p2, com.intellij.psi.css.resolve.CssResolver p3) {
    return false;
  }
}
