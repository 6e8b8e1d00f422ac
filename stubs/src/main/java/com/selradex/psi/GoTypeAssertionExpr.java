// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoTypeAssertionExpr extends GoExpression {

  default GoExpression getExpression() {
    return null;
  }

  /** The "type" keyword of x.(type). */
  default com.intellij.psi.PsiElement getType_() {
    return null;
  }
}
