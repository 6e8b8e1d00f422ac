// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

public interface ASTNode {

  default com.intellij.psi.tree.IElementType getElementType() {
    return null;
  }

  default com.intellij.psi.PsiElement getPsi() {
    return null;
  }

  default com.intellij.lang.ASTNode getFirstChildNode() {
    return null;
  }

  default com.intellij.lang.ASTNode getLastChildNode() {
    return null;
  }

  default String getText() {
    return "";
  }

  default com.intellij.openapi.util.TextRange getTextRange() {
    return null;
  }

  default com.intellij.lang.ASTNode getTreeParent() {
    return null;
  }

  default int getTextLength() {
    return 0;
  }

  default com.intellij.lang.ASTNode getTreeNext() {
    return null;
  }
}
