// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {

  default String getErrorDescription() {
    return "";
  }
}
