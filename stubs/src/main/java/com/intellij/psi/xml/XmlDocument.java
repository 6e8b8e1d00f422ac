// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public interface XmlDocument extends XmlElement {

  default com.intellij.psi.xml.XmlTag getRootTag() {
    return null;
  }

  default com.intellij.psi.PsiElement addBefore(com.intellij.psi.xml.XmlTag p0, com.intellij.psi.xml.XmlTag p1) {
    return null;
  }
}
