// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiReference {

  default com.intellij.psi.PsiElement resolve() {
    return null;
  }

  default com.intellij.openapi.util.TextRange getRangeInElement() {
    return null;
  }

  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  default PsiElement getElement() {
    return null;
  }
}
