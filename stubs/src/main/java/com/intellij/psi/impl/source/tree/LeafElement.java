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

  public LeafElement replaceWithText(String newText) {
    return this;
  }
}
