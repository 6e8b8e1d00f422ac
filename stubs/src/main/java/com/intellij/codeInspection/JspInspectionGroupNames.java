// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

public interface JspInspectionGroupNames {
  String JSP_INSPECTIONS = "JSP";
}
