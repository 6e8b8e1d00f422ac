// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A method of an annotation type (an annotation attribute) with its default value. */
public interface PsiAnnotationMethod extends PsiMethod {
  default PsiAnnotationMemberValue getDefaultValue() {
    return null;
  }
}
