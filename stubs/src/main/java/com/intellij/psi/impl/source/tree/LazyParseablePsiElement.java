// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class LazyParseablePsiElement extends LazyParseableElement implements com.intellij.psi.NavigatablePsiElement {

  /**
   * Keeps the text as given and never parses it into children, unlike the platform, which parses
   * the text when its children are first asked for.
   */
  public LazyParseablePsiElement(com.intellij.psi.tree.IElementType type, CharSequence text) {
    super(type, text);
  }


  @Override

  public String getText() {
    return getTreePlace() != null ? getTreePlace().getText() : super.getText();
  }

  /** In a tree that the stand-in's builder made, the element of its place's parent. */
  @Override
  public com.intellij.psi.PsiElement getParent() {
    com.intellij.lang.ASTNode parent = getTreePlace() == null ? null : getTreePlace().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  @Override
  public com.intellij.psi.PsiFile getContainingFile() {
    com.intellij.psi.PsiElement parent = getParent();
    return parent == null ? null : parent instanceof com.intellij.psi.PsiFile ? (com.intellij.psi.PsiFile)parent : parent.getContainingFile();
  }

  @Override
  public com.intellij.openapi.project.Project getProject() {
    com.intellij.psi.PsiFile file = getContainingFile();
    return file == null ? null : file.getProject();
  }

  @Override
  public com.intellij.psi.PsiElement getFirstChild() {
    com.intellij.lang.ASTNode child = getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  @Override
  public com.intellij.psi.PsiElement getLastChild() {
    com.intellij.lang.ASTNode child = getLastChildNode();
    return child == null ? null : child.getPsi();
  }

  @Override
  public com.intellij.psi.PsiElement getNextSibling() {
    com.intellij.lang.ASTNode next = getTreeNext();
    return next == null ? null : next.getPsi();
  }

  @Override
  public com.intellij.psi.PsiElement getPrevSibling() {
    com.intellij.lang.ASTNode prev = getTreePlace() == null ? null : getTreePlace().getTreePrev();
    return prev == null ? null : prev.getPsi();
  }

  @Override
  public com.intellij.psi.PsiElement[] getChildren() {
    java.util.List<com.intellij.psi.PsiElement> children = new java.util.ArrayList<>();
    for (com.intellij.lang.ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() != null) children.add(child.getPsi());
    }
    return children.toArray(com.intellij.psi.PsiElement.EMPTY_ARRAY);
  }


  @Override

  public int getTextLength() {
    return getTreePlace() != null ? getTreePlace().getTextLength() : super.getTextLength();
  }


  @Override

  public com.intellij.openapi.util.TextRange getTextRange() {
    return getTreePlace() != null ? getTreePlace().getTextRange() : new com.intellij.openapi.util.TextRange(0, getTextLength());
  }


  /** In a tree that the stand-in's builder made, its place, the node that the tree's walks and parents give (one node for one element). */
  @Override
  public com.intellij.lang.ASTNode getNode() {
    // The platform's element is its own node and returns itself; here an element placed in a built
    // tree returns another node, its place.
    return getTreePlace() != null ? getTreePlace() : this;
  }


  protected <T> T[] getChildrenAsPsiElements(com.intellij.psi.tree.IElementType type, com.intellij.util.ArrayFactory<T> factory) {
    return getChildrenAsPsiElements(com.intellij.psi.tree.TokenSet.create(type), factory);
  }


  /** The elements of the children whose node type is in the set. */
  @SuppressWarnings("unchecked")
  protected <T> T[] getChildrenAsPsiElements(com.intellij.psi.tree.TokenSet types, com.intellij.util.ArrayFactory<T> factory) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (com.intellij.lang.ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (types.contains(child.getElementType())) result.add((T)child.getPsi());
    }
    return result.toArray(factory.create(result.size()));
  }
}
