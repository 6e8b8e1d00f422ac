// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public interface XmlAttributeValue extends XmlElement {

  default com.intellij.psi.PsiReference[] getReferences() {
    return new com.intellij.psi.PsiReference[0];
  }

  default String getValue() {
    return "";
  }

  default String getText() {
    return "";
  }
}
