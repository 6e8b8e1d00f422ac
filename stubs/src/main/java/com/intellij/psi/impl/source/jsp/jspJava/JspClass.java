// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.jspJava;

public interface JspClass extends com.intellij.psi.PsiClass {
  default JspHolderMethod getHolderMethod() {
    return null;
  }

  default com.intellij.psi.jsp.JspFile getJspxFile() {
    return null;
  }

  /** The stand-in keeps one tree of a page: the copy is the class itself. */
  default com.intellij.psi.PsiElement copy() {
    return this;
  }
}
