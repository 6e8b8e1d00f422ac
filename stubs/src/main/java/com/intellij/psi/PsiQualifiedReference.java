// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A reference by a name, with the element it is qualified by. */
public interface PsiQualifiedReference extends PsiReference {
  default PsiElement getQualifier() {
    return null;
  }

  default String getReferenceName() {
    return null;
  }
}
