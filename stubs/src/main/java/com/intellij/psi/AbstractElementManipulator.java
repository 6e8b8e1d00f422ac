// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class AbstractElementManipulator<T extends com.intellij.psi.PsiElement> implements ElementManipulator<T> {

  public T handleContentChange(T element, com.intellij.openapi.util.TextRange range, String newContent) {
    return element;
  }

  @Override
  public T handleContentChange(T element, String newContent) {
    return handleContentChange(element, getRangeInElement(element), newContent);
  }

  @Override
  public com.intellij.openapi.util.TextRange getRangeInElement(T element) {
    return com.intellij.openapi.util.TextRange.from(0, element.getTextLength());
  }
}
