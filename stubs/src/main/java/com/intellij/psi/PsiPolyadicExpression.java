// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Operands joined by one operator ({@code a + b + c}). */
public interface PsiPolyadicExpression extends PsiExpression {
  default PsiExpression[] getOperands() {
    return new PsiExpression[0];
  }

  default com.intellij.psi.tree.IElementType getOperationTokenType() {
    return null;
  }
}
