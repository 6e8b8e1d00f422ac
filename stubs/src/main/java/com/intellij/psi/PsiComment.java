// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiComment extends PsiElement {

  default com.intellij.psi.tree.IElementType getTokenType() {
    return null;
  }
}
