// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoBinaryExpr extends GoExpression {
  default com.intellij.psi.PsiElement getOperator() {
    return null;
  }

  default GoExpression getRight() {
    return null;
  }
}
