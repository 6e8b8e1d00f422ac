// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A statement that is one expression. */
public interface PsiExpressionStatement extends PsiStatement {
  default PsiExpression getExpression() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, PsiExpression.class);
  }
}
