// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiModifierListOwner extends PsiElement {
  default PsiModifierList getModifierList() {
    return null;
  }


  default boolean hasModifierProperty(String name) {
    return false;
  }

  /** Whether it has the modifier: its modifier property of that name. */
  default boolean hasModifier(com.intellij.lang.jvm.JvmModifier modifier) {
    return hasModifierProperty(modifier == com.intellij.lang.jvm.JvmModifier.PACKAGE_LOCAL ? "packageLocal" : modifier.name().toLowerCase(java.util.Locale.ROOT));
  }

  /** The annotations of its modifier list. */
  default PsiAnnotation[] getAnnotations() {
    PsiModifierList list = getModifierList();
    return list == null ? new PsiAnnotation[0] : list.getAnnotations();
  }

  /** Whether the element is annotated with the annotation of the name. */
  default boolean hasAnnotation(String qualifiedName) {
    PsiModifierList list = getModifierList();
    return list != null && list.findAnnotation(qualifiedName) != null;
  }

  /** The element's annotation of the name, or null. */
  default PsiAnnotation getAnnotation(String qualifiedName) {
    PsiModifierList list = getModifierList();
    return list == null ? null : list.findAnnotation(qualifiedName);
  }
}
