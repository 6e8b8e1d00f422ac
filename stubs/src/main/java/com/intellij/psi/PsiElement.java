// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public interface PsiElement {
  default TextRange getTextRange() {
    return null;
  }
}
