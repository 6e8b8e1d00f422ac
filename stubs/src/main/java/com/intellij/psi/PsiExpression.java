// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiExpression extends PsiAnnotationMemberValue {

  default PsiType getType() {
    return null;
  }
}
