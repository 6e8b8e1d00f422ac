// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** An expression in parentheses. */
public interface PsiParenthesizedExpression extends PsiExpression {
  default PsiExpression getExpression() {
    return null;
  }
}
