// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiReferenceList extends PsiElement {
  default PsiClassType[] getReferencedTypes() {
    return new PsiClassType[0];
  }
}
