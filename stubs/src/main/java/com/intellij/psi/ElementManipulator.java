// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface ElementManipulator<T extends PsiElement> {
  default T handleContentChange(T element, String newContent) {
    return element;
  }

  default T handleContentChange(T element, com.intellij.openapi.util.TextRange range, String newContent) {
    return element;
  }

  default com.intellij.openapi.util.TextRange getRangeInElement(T element) {
    return com.intellij.openapi.util.TextRange.from(0, element.getTextLength());
  }
}
