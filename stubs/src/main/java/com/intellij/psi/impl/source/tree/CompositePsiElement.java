// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/** A tree node that is its own code-model element. */
public class CompositePsiElement extends CompositeElement implements PsiElement {
  protected CompositePsiElement(IElementType type) {
    super(type);
  }

  @Override
  public String getText() {
    return getTreePlace() == null ? "" : getTreePlace().getText();
  }

  /** In a tree that the stand-in's builder made, the element of its place's parent. */
  @Override
  public PsiElement getParent() {
    com.intellij.lang.ASTNode parent = getTreePlace() == null ? null : getTreePlace().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  /** The element is its own node. */
  @Override
  public com.intellij.lang.ASTNode getNode() {
    return this;
  }

  @Override
  public PsiElement getFirstChild() {
    com.intellij.lang.ASTNode child = getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  @Override
  public PsiElement getLastChild() {
    com.intellij.lang.ASTNode child = getLastChildNode();
    return child == null ? null : child.getPsi();
  }

  @Override
  public PsiElement getNextSibling() {
    com.intellij.lang.ASTNode next = getTreeNext();
    return next == null ? null : next.getPsi();
  }

  /** The element before this one among its parent's children. */
  @Override
  public PsiElement getPrevSibling() {
    PsiElement parent = getParent();
    PsiElement previous = null;
    for (PsiElement child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child == this) return previous;
      previous = child;
    }
    return null;
  }

  @Override
  public PsiElement[] getChildren() {
    java.util.List<PsiElement> children = new java.util.ArrayList<>();
    for (com.intellij.lang.ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() != null) children.add(child.getPsi());
    }
    return children.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public com.intellij.psi.PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent instanceof com.intellij.psi.PsiFile ? (com.intellij.psi.PsiFile)parent : parent.getContainingFile();
  }

  @Override
  public com.intellij.openapi.project.Project getProject() {
    com.intellij.psi.PsiFile file = getContainingFile();
    return file == null ? null : file.getProject();
  }

  @Override
  public int getTextLength() {
    return getText().length();
  }

  @Override
  public TextRange getTextRange() {
    // its place in the file where it stands in a file's tree
    com.intellij.lang.ASTNode place = getTreePlace();
    return place != null && place.getTextRange() != null ? place.getTextRange() : new TextRange(0, getTextLength());
  }

  /** The first child node of the type, as an element. */
  protected PsiElement findPsiChildByType(IElementType type) {
    for (com.intellij.lang.ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) return child.getPsi();
    }
    return null;
  }

  /** Told after the element's subtree changed; the stand-in keeps nothing to drop. */
  public void subtreeChanged() {
  }
}
