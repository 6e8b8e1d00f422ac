// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A return statement. */
public interface PsiReturnStatement extends PsiStatement {
  default PsiExpression getReturnValue() {
    return null;
  }
}
