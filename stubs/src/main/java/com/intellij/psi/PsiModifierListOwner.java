// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiModifierListOwner extends PsiElement {
  default PsiModifierList getModifierList() {
    return null;
  }


  default boolean hasModifierProperty(String name) {
    return false;
  }

  default boolean hasModifier(com.intellij.lang.jvm.JvmModifier modifier) {
    return false;
  }

  default PsiAnnotation[] getAnnotations() {
    return new PsiAnnotation[0];
  }
}
