// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiElement;

public interface ELExpressionHolder extends PsiElement {
  default boolean isJSFELHolder() {
    return false;
  }
}
