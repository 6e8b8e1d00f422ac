// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

public class CompletionUtilCoreImpl {

  public static <T extends com.intellij.psi.PsiElement> T getOriginalElement(com.intellij.psi.css.CssTerm p0) {
    return null;
  }

  /** The element of the file completion was asked in, for an element of its copy; else the element. */
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getOriginalOrSelf(T element) {
    PsiElement original = getOriginalElement(element);
    return original != null ? (T)original : element;
  }

  public static PsiElement getOriginalElement(com.intellij.psi.PsiElement p0) {
    return null;
  }
}
