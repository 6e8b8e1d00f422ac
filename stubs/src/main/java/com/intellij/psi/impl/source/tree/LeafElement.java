// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class LeafElement extends TreeElement implements com.intellij.lang.ASTNode {

  public com.intellij.psi.tree.IElementType getElementType() {
    return myType;
  }

  private final com.intellij.psi.tree.IElementType myType;

  private final CharSequence myText;


  public LeafElement(com.intellij.psi.tree.IElementType type, CharSequence text) {
    myType = type;
    myText = text;
  }


  @Override

  public String getText() {
    return myText.toString();
  }


  @Override

  public int getTextLength() {
    return myText.length();
  }


  @Override

  public com.intellij.psi.PsiElement getPsi() {
    return this instanceof com.intellij.psi.PsiElement ? (com.intellij.psi.PsiElement)this : null;
  }

  /** The node that holds this leaf's place in a tree that the stand-in's builder made, or null. */
  private com.intellij.lang.ASTNode myPlace;

  public void setTreePlace(com.intellij.lang.ASTNode place) {
    myPlace = place;
  }

  public com.intellij.lang.ASTNode getTreePlace() {
    return myPlace;
  }

  @Override
  public com.intellij.lang.ASTNode getTreeParent() {
    return myPlace == null ? null : myPlace.getTreeParent();
  }

  @Override
  public com.intellij.lang.ASTNode getTreeNext() {
    return myPlace == null ? null : myPlace.getTreeNext();
  }

  @Override
  public com.intellij.lang.ASTNode getTreePrev() {
    return myPlace == null ? null : myPlace.getTreePrev();
  }

  @Override
  public com.intellij.openapi.util.TextRange getTextRange() {
    return myPlace == null ? new com.intellij.openapi.util.TextRange(0, getTextLength()) : myPlace.getTextRange();
  }

  /**
   * Returns this leaf unchanged with its old text, whereas the platform puts a new leaf with the
   * given text in this one's place and returns that.
   */
  public LeafElement replaceWithText(String newText) {
    return this;
  }
}
