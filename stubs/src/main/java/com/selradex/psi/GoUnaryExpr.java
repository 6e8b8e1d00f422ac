// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoUnaryExpr extends GoExpression {
  default GoExpression getExpression() {
    return null;
  }

  default com.intellij.psi.PsiElement getMul() {
    return null;
  }
}
