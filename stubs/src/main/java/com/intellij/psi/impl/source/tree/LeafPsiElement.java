// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class LeafPsiElement extends LeafElement implements com.intellij.psi.PsiElement {

  public LeafPsiElement(com.intellij.psi.tree.IElementType type, CharSequence text) {
    super(type, text);
  }


  @Override

  public String getText() {
    return super.getText();
  }


  @Override

  public int getTextLength() {
    return super.getTextLength();
  }


  @Override

  public com.intellij.openapi.util.TextRange getTextRange() {
    return super.getTextRange();
  }

  /** The project of the tree the leaf is in. */
  @Override
  public com.intellij.openapi.project.Project getProject() {
    // A leaf with no parent gives null here, where the platform's leaf throws an invalid-element
    // exception instead.
    com.intellij.psi.PsiElement parent = getParent();
    return parent == null ? null : parent.getProject();
  }

  @Override
  public com.intellij.psi.PsiElement getParent() {
    return getTreeParent() == null ? null : getTreeParent().getPsi();
  }

  @Override
  public com.intellij.psi.PsiElement getNextSibling() {
    return getTreeNext() == null ? null : getTreeNext().getPsi();
  }

  @Override
  public com.intellij.psi.PsiElement getPrevSibling() {
    return getTreePrev() == null ? null : getTreePrev().getPsi();
  }


  @Override

  public com.intellij.lang.ASTNode getNode() {
    return this;
  }
}
