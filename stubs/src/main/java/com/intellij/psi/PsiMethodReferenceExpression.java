// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiMethodReferenceExpression extends PsiExpression {
  default boolean isAcceptable(PsiType left) {
    return false;
  }
}
