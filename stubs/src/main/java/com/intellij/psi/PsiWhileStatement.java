// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiWhileStatement extends PsiStatement {
  default PsiStatement getBody() {
    return null;
  }

  default PsiExpression getCondition() {
    return null;
  }

  default PsiJavaToken getLParenth() {
    return null;
  }

  default PsiJavaToken getRParenth() {
    return null;
  }
}
