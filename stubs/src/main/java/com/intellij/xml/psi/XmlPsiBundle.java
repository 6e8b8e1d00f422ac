// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.psi;

public class XmlPsiBundle {

  public static String message(java.lang.String p0) {
    return "";
  }
}
