// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiModifierList extends PsiElement {
  /** Whether the modifier is written in the list (not only implied). */
  default boolean hasExplicitModifier(String name) {
    return hasModifierProperty(name);
  }

  default void setModifierProperty(String name, boolean value) {
  }

  default boolean hasModifierProperty(String name) {
    return false;
  }

  default PsiAnnotation findAnnotation(String qualifiedName) {
    return null;
  }

  default PsiAnnotation[] getAnnotations() {
    return new PsiAnnotation[0];
  }
}
