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

  /** Its own reference, where it has one. */
  @Override
  public com.intellij.psi.PsiReference[] getReferences() {
    com.intellij.psi.PsiReference reference = getReference();
    return reference == null ? new com.intellij.psi.PsiReference[0] : new com.intellij.psi.PsiReference[]{reference};
  }

  /** The leaf at the offset within the element. */
  @Override
  public PsiElement findElementAt(int offset) {
    com.intellij.lang.ASTNode node = this;
    descend:
    while (node.getFirstChildNode() != null) {
      for (com.intellij.lang.ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        if (offset < child.getTextLength()) {
          node = child;
          continue descend;
        }
        offset -= child.getTextLength();
      }
      return null;
    }
    return node == this ? null : node.getPsi();
  }

  /** Takes the element out of its parent. */
  @Override
  public void delete() {
    com.intellij.lang.ASTNode parent = getTreeParent();
    if (parent != null) parent.removeChild(this);
  }

  /** Puts a copy of the new element in this element's place, and gives the copy. */
  @Override
  public PsiElement replace(PsiElement newElement) {
    com.intellij.lang.ASTNode parent = getTreeParent();
    if (parent == null) return null;
    com.intellij.lang.ASTNode copy = newElement.getNode().copyElement();
    parent.replaceChild(this, copy);
    return copy.getPsi();
  }

  /** Takes the children from first to last (both in) out of this element. */
  @Override
  public void deleteChildRange(PsiElement first, PsiElement last) {
    com.intellij.lang.ASTNode stop = last.getNode().getTreeNext();
    for (com.intellij.lang.ASTNode node = first.getNode(); node != null && node != stop; ) {
      com.intellij.lang.ASTNode next = node.getTreeNext();
      removeChild(node);
      node = next;
    }
  }

  /** Puts copies of the siblings from first to last (both in) before the anchor (at the end where it is null), and gives the first copy. */
  @Override
  public PsiElement addRangeBefore(PsiElement first, PsiElement last, PsiElement anchor) {
    com.intellij.lang.ASTNode stop = last.getNode().getTreeNext();
    com.intellij.lang.ASTNode result = null;
    for (com.intellij.lang.ASTNode node = first.getNode(); node != null && node != stop; node = node.getTreeNext()) {
      com.intellij.lang.ASTNode copy = node.copyElement();
      addChild(copy, anchor == null ? null : anchor.getNode());
      if (result == null) result = copy;
    }
    return result == null ? null : result.getPsi();
  }

  /** Puts copies of the siblings from first to last (both in) after the anchor (first where it is null), and gives the first copy. */
  @Override
  public PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor) {
    com.intellij.lang.ASTNode next = anchor == null ? getFirstChildNode() : anchor.getNode().getTreeNext();
    return addRangeBefore(first, last, next == null ? null : next.getPsi());
  }

  @Override
  public PsiElement addBefore(PsiElement element, PsiElement anchor) {
    return addRangeBefore(element, element, anchor);
  }

  @Override
  public PsiElement addAfter(PsiElement element, PsiElement anchor) {
    return addRangeAfter(element, element, anchor);
  }

  @Override
  public PsiElement add(PsiElement element) {
    return addBefore(element, null);
  }

  /** Told after the element's subtree changed; the stand-in keeps nothing to drop. */
  public void subtreeChanged() {
  }
}
