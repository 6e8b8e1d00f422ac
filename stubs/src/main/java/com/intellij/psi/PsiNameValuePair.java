// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiNameValuePair extends PsiElement {
  /** The attribute's name; null where it is the unnamed {@code value}. */
  default String getName() {
    return null;
  }

  default PsiAnnotationMemberValue getValue() {
    return null;
  }
}
