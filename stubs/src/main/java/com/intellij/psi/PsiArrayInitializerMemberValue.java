// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiArrayInitializerMemberValue extends PsiAnnotationMemberValue {
  default PsiAnnotationMemberValue[] getInitializers() {
    return new PsiAnnotationMemberValue[0];
  }
}
