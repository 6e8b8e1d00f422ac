// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A reference to a class by name in Java code, such as an annotation's name. */
public interface PsiJavaCodeReferenceElement extends PsiElement {
  PsiJavaCodeReferenceElement[] EMPTY_ARRAY = new PsiJavaCodeReferenceElement[0];

  default PsiElement resolve() {
    return null;
  }

  default String getCanonicalText() {
    return getText();
  }

  default PsiElement getReferenceNameElement() {
    return null;
  }

  default PsiReferenceParameterList getParameterList() {
    return null;
  }

  default String getReferenceName() {
    PsiElement name = getReferenceNameElement();
    return name != null ? name.getText() : getText();
  }

  default boolean isQualified() {
    return getFirstChild() instanceof PsiJavaCodeReferenceElement;
  }
}
