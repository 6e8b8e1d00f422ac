// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiMethodCallExpression extends PsiExpression {
  default PsiExpressionList getArgumentList() {
    return null;
  }
}
