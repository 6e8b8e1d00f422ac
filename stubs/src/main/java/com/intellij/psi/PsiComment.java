// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
  /** A comment is visited as a comment. */
  @Override
  default void accept(PsiElementVisitor visitor) {
    visitor.visitComment(this);
  }

  default com.intellij.psi.tree.IElementType getTokenType() {
    return null;
  }
}
