// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiAnnotationParameterList extends PsiElement {
  default PsiNameValuePair[] getAttributes() {
    return new PsiNameValuePair[0];
  }
}
