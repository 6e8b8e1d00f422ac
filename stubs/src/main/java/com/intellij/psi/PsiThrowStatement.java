// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A `throw` statement. */
public interface PsiThrowStatement extends PsiStatement {
  /** The thrown expression. */
  default PsiExpression getException() {
    return null;
  }
}
