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

  /** The range of the value in the file, without its quotes. */
  default com.intellij.openapi.util.TextRange getValueTextRange() {
    com.intellij.openapi.util.TextRange range = getTextRange();
    com.intellij.openapi.util.TextRange inElement = com.intellij.psi.ElementManipulators.getValueTextRange(this);
    return range == null ? inElement : inElement.shiftRight(range.getStartOffset());
  }
}
