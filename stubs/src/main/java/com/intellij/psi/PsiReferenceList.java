// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiReferenceList extends PsiElement {
  enum Role {
    THROWS_LIST, EXTENDS_LIST, IMPLEMENTS_LIST, EXTENDS_BOUNDS_LIST, PERMITS_LIST
  }

  /**
   * Always empty here, unlike the platform's listed types.
   */
  default PsiClassType[] getReferencedTypes() {
    return new PsiClassType[0];
  }

  default PsiJavaCodeReferenceElement[] getReferenceElements() {
    return com.intellij.psi.util.PsiTreeUtil.getChildrenOfTypeAsList(this, PsiJavaCodeReferenceElement.class)
      .toArray(PsiJavaCodeReferenceElement.EMPTY_ARRAY);
  }
}
