// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

import com.intellij.lang.jsp.JspVersion;
import com.intellij.util.xml.NamedEnum;

public enum WebAppVersion implements NamedEnum {
  WebAppVersion_2_2(JspVersion.JSP_1_2), WebAppVersion_2_3(JspVersion.JSP_1_2), WebAppVersion_2_4(JspVersion.JSP_2_0),
  WebAppVersion_2_5(JspVersion.JSP_2_1), WebAppVersion_3_0(JspVersion.JSP_2_2), WebAppVersion_3_1(JspVersion.JSP_2_3);

  private final JspVersion myJspVersion;

  WebAppVersion(JspVersion jspVersion) {
    myJspVersion = jspVersion;
  }

  /** The version as web.xml writes it: 2.2, 2.3 ... 3.1. */
  public String getValue() {
    return name().substring("WebAppVersion_".length()).replace('_', '.');
  }

  public JspVersion getJspVersion() {
    return myJspVersion;
  }
}
