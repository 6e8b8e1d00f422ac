// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jsp;

public enum JspVersion {
  JSP_1_2, JSP_2_0, JSP_2_1, JSP_2_2, JSP_2_3;

  public static final JspVersion MAX_VERSION = JSP_2_3;

  public boolean betterThan(JspVersion other) {
    return compareTo(other) > 0;
  }
}
