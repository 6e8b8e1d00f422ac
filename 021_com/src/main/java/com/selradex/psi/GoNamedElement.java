/*
 * The base of named declarations: a named, navigable, typed node whose deprecation, public and
 * blank flags default to false and whose identifier accessors default to null; GoVisitor receives
 * visitNamedElement, other visitors visitElement.
 */
package com.selradex.psi;

public interface GoNamedElement extends GoCompositeElement, GoTypeOwner, com.intellij.psi.PsiNamedElement,
                                        com.intellij.navigation.NavigationItem, com.intellij.psi.NavigatablePsiElement {
  @Override
  default String getName() {
    return com.intellij.psi.PsiNamedElement.super.getName();
  }

  default boolean isDeprecated() {
    return false;
  }

  default boolean isPublic() {
    return false;
  }

  default boolean isBlank() {
    return false;
  }

  default com.intellij.psi.PsiElement getIdentifier() {
    return null;
  }

  default com.intellij.psi.PsiElement getNameIdentifier() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitNamedElement(this);
    else visitor.visitElement(this);
  }

  /**
   * Answers null for any resolve state, so callers asking for a named element's type must handle a
   * missing type.
   */
  default GoType getGoType(com.intellij.psi.ResolveState context) {
    return null;
  }
}
