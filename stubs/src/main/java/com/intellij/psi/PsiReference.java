// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiReference {

  /**
   * Abstract in the platform; here resolve, getElement and getRangeInElement give null.
   */
  default com.intellij.psi.PsiElement resolve() {
    return null;
  }

  default com.intellij.openapi.util.TextRange getRangeInElement() {
    return null;
  }

  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  default PsiElement getElement() {
    return null;
  }

  default boolean isReferenceTo(PsiElement element) {
    return resolve() == element;
  }

  default String getCanonicalText() {
    return "";
  }

  default PsiElement handleElementRename(String newElementName) throws com.intellij.util.IncorrectOperationException {
    return getElement();
  }

  default PsiElement bindToElement(PsiElement element) throws com.intellij.util.IncorrectOperationException {
    return getElement();
  }

  default boolean isSoft() {
    return false;
  }

  default Object[] getVariants() {
    return new Object[0];
  }
}
