// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface SmartPsiElementPointer<T extends PsiElement> {

  default com.intellij.psi.PsiElement getElement() {
    return null;
  }
}
