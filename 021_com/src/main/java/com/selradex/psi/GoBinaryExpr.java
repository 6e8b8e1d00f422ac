/*
 * A binary expression node with left operand, operator and right operand; each accessor returns
 * null unless an implementation supplies it, so callers must check.
 */
package com.selradex.psi;

public interface GoBinaryExpr extends GoExpression {
  default com.intellij.psi.PsiElement getOperator() {
    return null;
  }

  default GoExpression getRight() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitBinaryExpr(this);
    else visitor.visitElement(this);
  }

  default GoExpression getLeft() {
    return null;
  }
}
