// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiField extends PsiMember, PsiDocCommentOwner, PsiVariable, NavigatablePsiElement {
  PsiField[] EMPTY_ARRAY = new PsiField[0];

  @Override
  default String getName() {
    return null;
  }

  default PsiTypeElement getTypeElement() {
    return null;
  }
}
