/*
 * A unary expression: an operand plus an operator token, with separate accessors for the arrow, &
 * and * tokens, all null by default.
 */
package com.selradex.psi;

public interface GoUnaryExpr extends GoExpression {
  default com.intellij.psi.PsiElement getArrow() {
    return null;
  }

  default com.intellij.psi.PsiElement getBitAnd() {
    return null;
  }

  default com.intellij.psi.PsiElement getOperator() {
    return null;
  }


  default GoExpression getExpression() {
    return null;
  }

  default com.intellij.psi.PsiElement getMul() {
    return null;
  }
}
