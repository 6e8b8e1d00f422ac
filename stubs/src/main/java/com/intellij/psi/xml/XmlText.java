// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public interface XmlText extends XmlElement, XmlTagChild {

  default com.intellij.psi.PsiElement[] getChildren() {
    return new com.intellij.psi.PsiElement[0];
  }

  /** The text as it reads, with entities decoded. */
  default String getValue() {
    return getText();
  }
}
