// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiVariable extends PsiElement, PsiModifierListOwner, PsiNamedElement {
  default PsiType getType() {
    return null;
  }

  default PsiIdentifier getNameIdentifier() {
    return null;
  }

  default String getName() {
    return null;
  }


  /** The variable's initializer, or null. */
  default PsiExpression getInitializer() {
    return null;
  }
}
