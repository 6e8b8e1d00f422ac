// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiField extends PsiMember, PsiDocCommentOwner, PsiVariable, NavigatablePsiElement, com.intellij.lang.jvm.JvmField {
  PsiField[] EMPTY_ARRAY = new PsiField[0];

  @Override
  default PsiClass getContainingClass() {
    return null;
  }

  @Override
  default String getName() {
    return null;
  }

  default PsiTypeElement getTypeElement() {
    return null;
  }
}
