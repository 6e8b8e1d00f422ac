// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

/** A comment leaf of the tree. */
public class PsiCommentImpl extends LeafPsiElement implements com.intellij.psi.PsiComment {

  public PsiCommentImpl(com.intellij.psi.tree.IElementType type, CharSequence text) {
    super(type, text);
  }

  @Override
  public com.intellij.psi.tree.IElementType getTokenType() {
    return getElementType();
  }
}
