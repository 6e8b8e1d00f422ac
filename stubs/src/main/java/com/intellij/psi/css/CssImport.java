// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public interface CssImport extends CssElement {

  default boolean isScreen() {
    return false;
  }

  default com.intellij.psi.PsiFile[] resolve() {
    return new com.intellij.psi.PsiFile[0];
  }
}
