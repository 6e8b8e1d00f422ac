// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiParameter extends PsiElement, PsiModifierListOwner, PsiVariable {

  default PsiType getType() {
    return null;
  }

  default boolean isVarArgs() {
    return false;
  }
}
