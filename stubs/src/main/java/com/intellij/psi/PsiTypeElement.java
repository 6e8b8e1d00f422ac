// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiTypeElement extends PsiElement {
  /** The reference of the class the type names (of its components for an array). */
  default PsiJavaCodeReferenceElement getInnermostComponentReferenceElement() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, PsiJavaCodeReferenceElement.class);
  }

}
