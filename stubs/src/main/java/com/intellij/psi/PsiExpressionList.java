// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiExpressionList extends PsiElement {
  default PsiExpression[] getExpressions() {
    return new PsiExpression[0];
  }
}
