// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiLambdaExpression extends PsiExpression {
  /** The lambda's body: an expression or a code block. */
  default PsiElement getBody() {
    return null;
  }
}
