// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class LazyParseablePsiElement extends LazyParseableElement implements com.intellij.psi.PsiElement {

  public LazyParseablePsiElement(com.intellij.psi.tree.IElementType type, CharSequence text) {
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
    return new com.intellij.openapi.util.TextRange(0, getTextLength());
  }


  @Override

  public com.intellij.lang.ASTNode getNode() {
    return this;
  }


  protected <T> T[] getChildrenAsPsiElements(com.intellij.psi.tree.IElementType type, com.intellij.util.ArrayFactory<T> factory) {
    return factory.create(0);
  }


  protected <T> T[] getChildrenAsPsiElements(com.intellij.psi.tree.TokenSet types, com.intellij.util.ArrayFactory<T> factory) {
    return factory.create(0);
  }
}
