/*
 * A basic literal node with Bin, Char, Float and Floati token accessors, each returning null
 * unless an implementation supplies the token.
 */
package com.selradex.psi;

public interface GoLiteral extends GoExpression {
  default com.intellij.psi.PsiElement getBin() {
    return null;
  }

  default com.intellij.psi.PsiElement getChar() {
    return null;
  }

  default com.intellij.psi.PsiElement getFloat() {
    return null;
  }

  default com.intellij.psi.PsiElement getFloati() {
    return null;
  }


}
