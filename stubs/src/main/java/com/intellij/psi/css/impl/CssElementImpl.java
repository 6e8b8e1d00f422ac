// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssElementImpl extends com.intellij.psi.impl.source.tree.CompositeElement implements com.intellij.psi.css.CssElement {

  public CssElementImpl(com.intellij.psi.tree.IElementType type) {
    super(type);
  }


  @Override

  public String getText() {
    return "";
  }


  @Override

  public int getTextLength() {
    return 0;
  }


  @Override

  public com.intellij.openapi.util.TextRange getTextRange() {
    return new com.intellij.openapi.util.TextRange(0, getTextLength());
  }


  @Override

  public com.intellij.lang.ASTNode getNode() {
    return this;
  }


  public com.intellij.lang.ASTNode findChildByType(com.intellij.psi.tree.IElementType type) {
    return super.findChildByType(type);
  }


  protected <T> T findChildByClass(Class<T> aClass) {
    return null;
  }

  protected com.intellij.psi.PsiElement getToken(com.intellij.psi.tree.IElementType type) {
    return null;
  }


  protected <T> T getChildOfType(Class<T> aClass) {
    return null;
  }


  protected com.intellij.psi.PsiElement findFirstIdentifierOrFunctionToken() {
    return null;
  }

  public void clearCaches() {
  }
}
