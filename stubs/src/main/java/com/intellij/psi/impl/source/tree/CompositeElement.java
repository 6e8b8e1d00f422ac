// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class CompositeElement extends TreeElement implements com.intellij.lang.ASTNode {

  private final com.intellij.psi.tree.IElementType myType;


  public CompositeElement(com.intellij.psi.tree.IElementType type) {
    myType = type;
  }


  @Override

  public com.intellij.psi.tree.IElementType getElementType() {
    return myType;
  }


  @Override

  public com.intellij.psi.PsiElement getPsi() {
    return this instanceof com.intellij.psi.PsiElement ? (com.intellij.psi.PsiElement)this : null;
  }
}
