// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

public class CompletionUtilCoreImpl {

  public static <T extends com.intellij.psi.PsiElement> T getOriginalElement(com.intellij.psi.css.CssTerm p0) {
    return null;
  }

  public static PsiElement getOriginalElement(com.intellij.psi.PsiElement p0) {
    return null;
  }
}
