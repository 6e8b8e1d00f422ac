// Stand-in for the host platform: only what the parts call.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class ASTWrapperPsiElement implements PsiElement {
  private final ASTNode myNode;

  public ASTWrapperPsiElement(ASTNode node) {
    myNode = node;
  }

  @Override
  public ASTNode getNode() {
    return myNode;
  }

  @Override
  public String getText() {
    return myNode.getText();
  }

  @Override
  public TextRange getTextRange() {
    return myNode.getTextRange();
  }

  @Override
  public int getTextLength() {
    return myNode.getTextLength();
  }

  @Override
  public PsiElement getParent() {
    ASTNode parent = myNode.getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  /** The project of the element's file. */
  @Override
  public com.intellij.openapi.project.Project getProject() {
    com.intellij.psi.PsiFile file = getContainingFile();
    return file == null ? null : file.getProject();
  }

  /** Takes the element's node out of its parent. */
  @Override
  public void delete() {
    ASTNode parent = getNode() == null ? null : getNode().getTreeParent();
    if (parent != null) parent.removeChild(getNode());
  }

  /** Puts a copy of the new element's node in this element's place, and gives the copy. */
  @Override
  public PsiElement replace(PsiElement newElement) {
    ASTNode parent = getNode() == null ? null : getNode().getTreeParent();
    if (parent == null) return null;
    ASTNode copy = newElement.getNode().copyElement();
    parent.replaceChild(getNode(), copy);
    return copy.getPsi();
  }

  /** Takes the children from first to last (both in) out of this element. */
  @Override
  public void deleteChildRange(PsiElement first, PsiElement last) {
    myNode.removeRange(first.getNode(), last.getNode().getTreeNext());
  }

  /** Puts copies of the siblings from first to last (both in) before the anchor (at the end where it is null), and gives the first copy. */
  @Override
  public PsiElement addRangeBefore(PsiElement first, PsiElement last, PsiElement anchor) {
    ASTNode stop = last.getNode().getTreeNext();
    ASTNode result = null;
    for (ASTNode node = first.getNode(); node != null && node != stop; node = node.getTreeNext()) {
      ASTNode copy = node.copyElement();
      myNode.addChild(copy, anchor == null ? null : anchor.getNode());
      if (result == null) result = copy;
    }
    return result == null ? null : result.getPsi();
  }

  /** Puts a copy of the element before the anchor (at the end where it is null), and gives the copy. */
  @Override
  public PsiElement addBefore(PsiElement element, PsiElement anchor) {
    return addRangeBefore(element, element, anchor);
  }

  /** Puts a copy of the element after the anchor (first where it is null), and gives the copy. */
  @Override
  public PsiElement addAfter(PsiElement element, PsiElement anchor) {
    return addRangeAfter(element, element, anchor);
  }

  /** Puts a copy of the element after the last child, and gives the copy. */
  @Override
  public PsiElement add(PsiElement element) {
    return addBefore(element, null);
  }

  /** Puts copies of the siblings from first to last (both in) after the anchor (first where it is null), and gives the first copy. */
  @Override
  public PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor) {
    ASTNode next = anchor == null ? myNode.getFirstChildNode() : anchor.getNode().getTreeNext();
    return addRangeBefore(first, last, next == null ? null : next.getPsi());
  }

  /** The project's manager. */
  @Override
  public com.intellij.psi.PsiManager getManager() {
    return com.intellij.psi.PsiManager.getInstance(getProject());
  }

  /** The file at the top of the tree. */
  @Override
  public com.intellij.psi.PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent instanceof com.intellij.psi.PsiFile ? (com.intellij.psi.PsiFile)parent : parent.getContainingFile();
  }

  @Override
  public int getTextOffset() {
    TextRange range = getTextRange();
    return range == null ? 0 : range.getStartOffset();
  }

  @Override
  public PsiElement getFirstChild() {
    ASTNode child = myNode.getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  @Override
  public PsiElement getNextSibling() {
    ASTNode next = myNode.getTreeNext();
    return next == null ? null : next.getPsi();
  }

  @Override
  public PsiElement getLastChild() {
    ASTNode child = myNode.getLastChildNode();
    return child == null ? null : child.getPsi();
  }

  @Override
  public PsiElement getPrevSibling() {
    ASTNode parent = myNode.getTreeParent();
    if (parent == null) return null;
    ASTNode prev = null;
    for (ASTNode child = parent.getFirstChildNode(); child != null && child != myNode; child = child.getTreeNext()) {
      prev = child;
    }
    return prev == null ? null : prev.getPsi();
  }

  @Override
  public PsiElement[] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() != null) result.add(child.getPsi());
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  /** The element's own reference, where it has one. */
  @Override
  public com.intellij.psi.PsiReference[] getReferences() {
    com.intellij.psi.PsiReference reference = getReference();
    return reference == null ? com.intellij.psi.PsiReference.EMPTY_ARRAY : new com.intellij.psi.PsiReference[]{reference};
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  /** Each child, tokens too, takes the visitor. */
  @Override
  public void acceptChildren(PsiElementVisitor visitor) {
    for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() != null) child.getPsi().accept(visitor);
    }
  }

  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myUserData = new java.util.concurrent.ConcurrentHashMap<>();

  /** The element keeps what is put on it. */
  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }

  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return true;
  }

  protected <T> T findChildByClass(Class<T> aClass) {
    for (PsiElement child : getChildren()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  protected <T> T[] findChildrenByClass(Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (PsiElement child : getChildren()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result.toArray((T[])java.lang.reflect.Array.newInstance(aClass, result.size()));
  }

  protected <T> T findNotNullChildByClass(Class<T> aClass) {
    T child = findChildByClass(aClass);
    if (child == null) throw new IllegalStateException("no child of " + aClass.getName() + " in " + this);
    return child;
  }

  protected PsiElement findChildByType(IElementType type) {
    for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) return child.getPsi();
    }
    return null;
  }

  /** The elements of the children of the node type, as an array of the class. */
  @SuppressWarnings("unchecked")
  protected <T> T[] findChildrenByType(IElementType type, Class<T> aClass) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) result.add(aClass.cast(child.getPsi()));
    }
    return result.toArray((T[])java.lang.reflect.Array.newInstance(aClass, result.size()));
  }

  /** The element of the first child whose node type is in the set, or null. */
  protected PsiElement findChildByType(com.intellij.psi.tree.TokenSet types) {
    for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (types.contains(child.getElementType())) return child.getPsi();
    }
    return null;
  }

  protected PsiElement findNotNullChildByType(IElementType type) {
    PsiElement child = findChildByType(type);
    if (child == null) throw new IllegalStateException("no child of type " + type + " in " + this);
    return child;
  }
}
