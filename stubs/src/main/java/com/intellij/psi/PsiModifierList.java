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

  /** Adds an annotation of the name (the stand-in's lists are not edited: none). */
  default PsiAnnotation addAnnotation(String qualifiedName) {
    return null;
  }
}
