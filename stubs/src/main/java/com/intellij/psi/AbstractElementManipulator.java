// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class AbstractElementManipulator<T extends com.intellij.psi.PsiElement> {

  public T handleContentChange(T element, com.intellij.openapi.util.TextRange range, String newContent) {
    return element;
  }
}
