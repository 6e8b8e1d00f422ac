// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs.base;

public class CssStubElement<T> implements com.intellij.psi.css.CssElement {

  private final T myStub;

  private final com.intellij.lang.ASTNode myNode;


  public CssStubElement(T stub, CssStubElementType nodeType) {
    myStub = stub;
    myNode = null;
  }


  public CssStubElement(com.intellij.lang.ASTNode node) {
    myStub = null;
    myNode = node;
  }


  public T getStub() {
    return myStub;
  }


  @Override

  public com.intellij.lang.ASTNode getNode() {
    return myNode;
  }


  protected <E extends com.intellij.psi.PsiElement> E getStubOrPsiParentOfType(Class<E> aClass) {
    return com.intellij.psi.util.PsiTreeUtil.getParentOfType(getParent(), aClass);
  }


  protected <E> E[] getStubOrPsiChildren(com.intellij.psi.tree.TokenSet filter, com.intellij.util.ArrayFactory<E> factory) {
    return factory.create(0);
  }


  protected com.intellij.psi.PsiElement findChildByType(com.intellij.psi.tree.IElementType type) {
    return null;
  }


  protected com.intellij.lang.ASTNode findChildByType(com.intellij.psi.tree.TokenSet types) {
    return null;
  }

  public com.intellij.psi.impl.PsiManagerEx getManager() {
    return null;
  }


  protected <E> E[] getStubOrPsiChildren(com.intellij.psi.tree.TokenSet filter, E[] array) {
    return array;
  }
}
