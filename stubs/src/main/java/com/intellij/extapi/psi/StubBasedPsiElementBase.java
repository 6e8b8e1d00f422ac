// Stand-in for the host platform: only what the parts call.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayFactory;

import java.util.ArrayList;
import java.util.List;

/** An element over its node, or over its stub where it was made from one (then it has no node here). */
public class StubBasedPsiElementBase<T extends StubElement> extends ASTWrapperPsiElement {
  private final T myStub;
  private final IStubElementType<?, ?> myElementType;

  public StubBasedPsiElementBase(ASTNode node) {
    super(node);
    myStub = null;
    myElementType = null;
  }

  public StubBasedPsiElementBase(T stub, IStubElementType<?, ?> elementType) {
    super(null);
    myStub = stub;
    myElementType = elementType;
  }

  public T getStub() {
    return myStub;
  }

  /** Over a stub, the element of the parent stub (none for a stub without one). */
  @Override
  public PsiElement getParent() {
    if (getNode() != null || myStub == null) return super.getParent();
    StubElement<?> parent = myStub.getParentStub();
    return parent == null ? null : parent.getPsi();
  }

  /** The elements of the children whose node type is in the set. */
  public <E extends PsiElement> E[] getStubOrPsiChildren(TokenSet types, ArrayFactory<? extends E> factory) {
    List<E> result = new ArrayList<>();
    ASTNode node = getNode();
    for (ASTNode child = node == null ? null : node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (types.contains(child.getElementType())) {
        @SuppressWarnings("unchecked") E psi = (E)child.getPsi();
        result.add(psi);
      }
    }
    return result.toArray(factory.create(result.size()));
  }

  /** The elements of the children of the node type. */
  public <E extends PsiElement> E[] getStubOrPsiChildren(com.intellij.psi.tree.IElementType type, ArrayFactory<? extends E> factory) {
    return getStubOrPsiChildren(TokenSet.create(type), factory);
  }

  /** The element of the first child whose node type is the given one, or null. */
  @SuppressWarnings("unchecked")
  public <E extends PsiElement> E getStubOrPsiChild(com.intellij.psi.tree.IElementType type) {
    ASTNode node = getNode();
    for (ASTNode child = node == null ? null : node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) return (E)child.getPsi();
    }
    return null;
  }

  /** The nearest ancestor of the class (from the node's parents). */
  public <E extends PsiElement> E getStubOrPsiParentOfType(Class<E> parentClass) {
    return com.intellij.psi.util.PsiTreeUtil.getParentOfType(this, parentClass);
  }

  /** The stub if it is still attached to the tree; the stand-in's stubs are always. */
  public T getGreenStub() {
    return getStub();
  }

  public com.intellij.psi.tree.IElementType getElementType() {
    com.intellij.lang.ASTNode node = getNode();
    return node == null ? myElementType : node.getElementType();
  }

  /** Told after the element's subtree changed; the stand-in keeps nothing to drop. */
  public void subtreeChanged() {
  }
}
