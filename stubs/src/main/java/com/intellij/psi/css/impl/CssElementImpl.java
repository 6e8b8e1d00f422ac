// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssElementImpl extends com.intellij.psi.impl.source.tree.CompositePsiElement implements com.intellij.psi.css.CssElement {

  public CssElementImpl(com.intellij.psi.tree.IElementType type) {
    super(type);
  }


  /** The type it was made with, else (made without one) that of the tree node it stands in. */
  @Override
  public com.intellij.psi.tree.IElementType getElementType() {
    return super.getElementType() != null || getTreePlace() == null ? super.getElementType() : getTreePlace().getElementType();
  }


  @Override

  public com.intellij.lang.ASTNode getNode() {
    return this;
  }


  public com.intellij.lang.ASTNode findChildByType(com.intellij.psi.tree.IElementType type) {
    return super.findChildByType(type);
  }


  /** The first child element of the class. */
  protected <T> T findChildByClass(Class<T> aClass) {
    for (com.intellij.psi.PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  /** The element of the first child node of the token type. */
  protected com.intellij.psi.PsiElement getToken(com.intellij.psi.tree.IElementType type) {
    com.intellij.lang.ASTNode child = findChildByType(type);
    return child == null ? null : child.getPsi();
  }


  protected <T> T getChildOfType(Class<T> aClass) {
    return findChildByClass(aClass);
  }


  protected com.intellij.psi.PsiElement findFirstIdentifierOrFunctionToken() {
    return null;
  }

  public void clearCaches() {
  }
}
