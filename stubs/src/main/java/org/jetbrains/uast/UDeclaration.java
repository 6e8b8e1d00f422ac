// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;

public interface UDeclaration extends UAnnotated {
  /** The element that names the declaration, or null. */
  default UElement getUastAnchor() {
    return null;
  }

  default PsiElement getJavaPsi() {
    return null;
  }

  /** The declaration's name: its Java element's. */
  default String getName() {
    PsiElement psi = getJavaPsi();
    return psi instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)psi).getName() : null;
  }

  /** The visibility its Java element's modifiers give. */
  default UastVisibility getVisibility() {
    PsiElement psi = getJavaPsi();
    if (!(psi instanceof com.intellij.psi.PsiModifierListOwner)) return UastVisibility.PACKAGE_LOCAL;
    com.intellij.psi.PsiModifierListOwner owner = (com.intellij.psi.PsiModifierListOwner)psi;
    if (owner.hasModifierProperty("public")) return UastVisibility.PUBLIC;
    if (owner.hasModifierProperty("protected")) return UastVisibility.PROTECTED;
    if (owner.hasModifierProperty("private")) return UastVisibility.PRIVATE;
    return UastVisibility.PACKAGE_LOCAL;
  }

  default boolean isFinal() {
    PsiElement psi = getJavaPsi();
    return psi instanceof com.intellij.psi.PsiModifierListOwner && ((com.intellij.psi.PsiModifierListOwner)psi).hasModifierProperty("final");
  }
}
