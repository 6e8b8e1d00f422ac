// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

public enum JspDirectiveKind {
  PAGE, INCLUDE, TAGLIB, TAG, ATTRIBUTE, VARIABLE
}
