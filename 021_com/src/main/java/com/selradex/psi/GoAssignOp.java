/*
 * getOperator defaults to the first child node, while getAssign defaults to null.
 */
package com.selradex.psi;

public interface GoAssignOp extends GoCompositeElement {
  default com.intellij.psi.PsiElement getAssign() {
    return null;
  }


  default com.intellij.psi.PsiElement getOperator() {
    return getFirstChild();
  }
}
