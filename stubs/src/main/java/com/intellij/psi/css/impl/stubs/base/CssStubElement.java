// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs.base;

public class CssStubElement<T> implements com.intellij.psi.css.CssElement {

  private final T myStub;

  private final com.intellij.lang.ASTNode myNode;


  /**
   * Built from a stub, the element has no node in this stub, so tree methods give null, empty text
   * or a zero range; the platform loads the tree instead.
   */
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


  /** The elements of the children whose node type is in the set. */
  @SuppressWarnings("unchecked")
  protected <E> E[] getStubOrPsiChildren(com.intellij.psi.tree.TokenSet filter, com.intellij.util.ArrayFactory<E> factory) {
    java.util.List<E> result = new java.util.ArrayList<>();
    for (com.intellij.lang.ASTNode child = myNode == null ? null : myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (filter.contains(child.getElementType())) result.add((E)child.getPsi());
    }
    return result.toArray(factory.create(result.size()));
  }


  protected com.intellij.psi.PsiElement findChildByType(com.intellij.psi.tree.IElementType type) {
    com.intellij.lang.ASTNode child = myNode == null ? null : myNode.findChildByType(type);
    return child == null ? null : child.getPsi();
  }


  protected com.intellij.lang.ASTNode findChildByType(com.intellij.psi.tree.TokenSet types) {
    return myNode == null ? null : myNode.findChildByType(types);
  }

  /** Over its node, as the host's elements are: its parent, children, siblings, text and file. */
  private com.intellij.psi.PsiElement tree() {
    return new com.intellij.extapi.psi.ASTWrapperPsiElement(myNode);
  }

  @Override
  public com.intellij.psi.PsiElement getParent() {
    return myNode == null ? null : tree().getParent();
  }

  @Override
  public com.intellij.psi.PsiElement getFirstChild() {
    return myNode == null ? null : tree().getFirstChild();
  }

  @Override
  public com.intellij.psi.PsiElement getLastChild() {
    return myNode == null ? null : tree().getLastChild();
  }

  @Override
  public com.intellij.psi.PsiElement getNextSibling() {
    return myNode == null ? null : tree().getNextSibling();
  }

  @Override
  public com.intellij.psi.PsiElement getPrevSibling() {
    return myNode == null ? null : tree().getPrevSibling();
  }

  @Override
  public com.intellij.psi.PsiElement[] getChildren() {
    return myNode == null ? com.intellij.psi.PsiElement.EMPTY_ARRAY : tree().getChildren();
  }

  /** The element's own reference, where it has one. */
  @Override
  public com.intellij.psi.PsiReference[] getReferences() {
    com.intellij.psi.PsiReference reference = getReference();
    return reference == null ? com.intellij.psi.PsiReference.EMPTY_ARRAY : new com.intellij.psi.PsiReference[]{reference};
  }

  @Override
  public String getText() {
    return myNode == null ? "" : myNode.getText();
  }

  @Override
  public com.intellij.openapi.util.TextRange getTextRange() {
    return myNode == null ? new com.intellij.openapi.util.TextRange(0, 0) : myNode.getTextRange();
  }

  @Override
  public int getTextLength() {
    return getText().length();
  }

  @Override
  public int getTextOffset() {
    return getTextRange().getStartOffset();
  }

  @Override
  public com.intellij.psi.PsiFile getContainingFile() {
    return myNode == null ? null : tree().getContainingFile();
  }

  @Override
  public com.intellij.openapi.project.Project getProject() {
    return myNode == null ? null : tree().getProject();
  }

  /**
   * Null in this stub; the platform returns the project's PSI manager.
   */
  public com.intellij.psi.impl.PsiManagerEx getManager() {
    return null;
  }


  /**
   * Returns the given array untouched and ignores the filter, unlike the platform, which fills it
   * with the matching children.
   */
  protected <E> E[] getStubOrPsiChildren(com.intellij.psi.tree.TokenSet filter, E[] array) {
    return array;
  }
}
