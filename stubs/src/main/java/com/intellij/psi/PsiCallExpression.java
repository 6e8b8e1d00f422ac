// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A method or constructor call. */
public interface PsiCallExpression extends PsiExpression {
  default PsiMethod resolveMethod() {
    return null;
  }
}
