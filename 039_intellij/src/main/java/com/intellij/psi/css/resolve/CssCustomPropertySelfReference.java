/*
 * Gives a CSS custom property declaration a reference to itself, so it always resolves to its own
 * declaration. The reference is soft with an empty unresolved message. isReferenceTo also accepts
 * other custom property declarations with the same name, and renaming goes through the
 * declaration's setName.
 */
package com.intellij.psi.css.resolve;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class CssCustomPropertySelfReference extends PsiReferenceBase.Immediate<CssDeclaration> implements CssReference {
  public CssCustomPropertySelfReference(@NotNull CssDeclaration element,
                                        @NotNull TextRange rangeInElement) {
    // The element is passed as the immediate target too, so resolve returns the declaration
    // itself; true marks it soft.
    super(element, rangeInElement, true, element);
  }

  @NotNull
  @Override
  public String getUnresolvedMessagePattern() {
    return "";
  }

  @Override
  public boolean isSoft() {
    return true;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    if (element.isEquivalentTo(myElement)) {
      return true;
    }
    // Any other element, and declarations of ordinary properties, never match.
    if (!(element instanceof CssDeclaration) || !((CssDeclaration)element).isCustomProperty()) {
      return false;
    }
    final String expectedName = myElement.getName();
    // With a null name, only an equivalent element matches.
    return expectedName != null && expectedName.equals(((CssDeclaration)element).getName());
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    return myElement.setName(newElementName);
  }
}
