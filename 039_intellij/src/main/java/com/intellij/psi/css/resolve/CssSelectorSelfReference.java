/*
 * Gives a class or id selector suffix a reference to itself, so it always resolves to that suffix.
 * isReferenceTo also accepts any other suffix of the same type with the same name, which ties
 * separate selectors using one name together. The reference is soft with an empty unresolved
 * message, and renaming calls the suffix's setName.
 */
package com.intellij.psi.css.resolve;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

/**
 * Reference from class|id selector to itself
 */
public class CssSelectorSelfReference extends PsiReferenceBase.Immediate<CssSelectorSuffix> implements CssReference {
  public CssSelectorSelfReference(@NotNull CssSelectorSuffix element, @NotNull TextRange rangeInElement) {
    // The suffix doubles as the immediate target; true marks the reference soft.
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
    if (!(element instanceof CssSelectorSuffix)) {
      return false;
    }
    // Types must agree, so a class ".a" never matches an id "#a" even though both are named "a".
    if (((CssSelectorSuffix)element).getType() != ((CssSelectorSuffix)myElement).getType()) {
      return false;
    }
    final String expectedName = myElement.getName();
    // A null name matches nothing besides an equivalent element.
    return expectedName != null && expectedName.equals(((CssSelectorSuffix)element).getName());
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    return myElement.setName(newElementName);
  }
}
