// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiAnnotation extends PsiElement {
  default String getQualifiedName() {
    return null;
  }

  default PsiAnnotationMemberValue findAttributeValue(String attributeName) {
    return null;
  }
}
