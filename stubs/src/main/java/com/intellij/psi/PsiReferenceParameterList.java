// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** The type arguments of a reference. */
public interface PsiReferenceParameterList extends PsiElement {
  default PsiTypeElement[] getTypeParameterElements() {
    return new PsiTypeElement[0];
  }
}
