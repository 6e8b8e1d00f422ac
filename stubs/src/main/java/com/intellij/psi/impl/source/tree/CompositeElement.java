// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class CompositeElement extends TreeElement implements com.intellij.lang.ASTNode {

  private final com.intellij.psi.tree.IElementType myType;


  public CompositeElement(com.intellij.psi.tree.IElementType type) {
    myType = type;
  }

  /** Adds the children from first to last before or after the anchor; the stand-in keeps no children. */
  public TreeElement addInternal(TreeElement first, com.intellij.lang.ASTNode last, com.intellij.lang.ASTNode anchor, Boolean before) {
    return first;
  }


  /** The child that plays the role (the stand-in's nodes know no roles). */
  public com.intellij.lang.ASTNode findChildByRole(int role) {
    return null;
  }

  /** The node's offset in its file, where the element's name is. */
  public int getTextOffset() {
    return getStartOffset();
  }

  public void deleteChildInternal(com.intellij.lang.ASTNode child) {
    removeChild(child);
  }

  @Override

  public com.intellij.psi.tree.IElementType getElementType() {
    return myType;
  }

  /** The node that holds this one's place in a tree that the stand-in's builder made, or null. */
  private com.intellij.lang.ASTNode myPlace;

  public void setTreePlace(com.intellij.lang.ASTNode place) {
    myPlace = place;
  }

  public com.intellij.lang.ASTNode getTreePlace() {
    return myPlace;
  }

  /** In a tree that the stand-in's builder made, the children, parent and next node are its place's. */
  @Override
  public com.intellij.lang.ASTNode getFirstChildNode() {
    return myPlace == null ? null : standIn(myPlace.getFirstChildNode());
  }

  @Override
  public com.intellij.lang.ASTNode getLastChildNode() {
    return myPlace == null ? null : standIn(myPlace.getLastChildNode());
  }

  @Override
  public com.intellij.lang.ASTNode getTreeNext() {
    return myPlace == null ? null : standIn(myPlace.getTreeNext());
  }

  @Override
  public com.intellij.lang.ASTNode getTreeParent() {
    return myPlace == null ? null : standIn(myPlace.getTreeParent());
  }

  /** In a tree that the stand-in's builder made, a change of the children is one of its place's. */
  @Override
  public void addChild(com.intellij.lang.ASTNode child) {
    if (myPlace != null) myPlace.addChild(child);
  }

  @Override
  public void addChild(com.intellij.lang.ASTNode child, com.intellij.lang.ASTNode anchorBefore) {
    if (myPlace != null) myPlace.addChild(child, anchorBefore);
  }

  @Override
  public void removeChild(com.intellij.lang.ASTNode child) {
    if (myPlace != null) myPlace.removeChild(child);
  }

  @Override
  public void replaceChild(com.intellij.lang.ASTNode oldChild, com.intellij.lang.ASTNode newChild) {
    if (myPlace != null) myPlace.replaceChild(oldChild, newChild);
  }

  /** In a tree that the stand-in's builder made, a copy of its place, given as the copy's element where that stands in it. */
  @Override
  public com.intellij.lang.ASTNode copyElement() {
    if (myPlace == null) return this;
    com.intellij.lang.ASTNode copy = myPlace.copyElement();
    com.intellij.psi.PsiElement psi = copy.getPsi();
    return psi instanceof CompositeElement && ((CompositeElement)psi).myPlace == copy ? (CompositeElement)psi : copy;
  }

  /** A node whose element is a tree node standing in its place is given as that element, as the host's nodes are their elements. */
  private static com.intellij.lang.ASTNode standIn(com.intellij.lang.ASTNode node) {
    com.intellij.psi.PsiElement psi = node == null || node.getTreeParent() == null ? null : node.getPsi();
    return psi instanceof CompositeElement && ((CompositeElement)psi).myPlace == node ? (CompositeElement)psi : node;
  }

  /** Drops what the node keeps from its text (the stand-in keeps nothing). */
  public void clearCaches() {
  }


  @Override

  public com.intellij.psi.PsiElement getPsi() {
    return this instanceof com.intellij.psi.PsiElement ? (com.intellij.psi.PsiElement)this : null;
  }
}
