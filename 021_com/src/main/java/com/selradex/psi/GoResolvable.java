package com.selradex.psi;

public interface GoResolvable extends GoCompositeElement {
  /** The name token that the reference is made of. */
  default com.intellij.psi.PsiElement getIdentifier() {
    return null;
  }

  default com.intellij.psi.PsiElement resolve() {
    return null;
  }
}
