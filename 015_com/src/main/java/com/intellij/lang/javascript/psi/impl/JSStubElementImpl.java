package com.intellij.lang.javascript.psi.impl;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

import javax.swing.Icon;

/**
 * A JavaScript element that the index may keep as a stub: over its node, or over its stub.
 */
public class JSStubElementImpl<T extends StubElement> extends StubBasedPsiElementBase<T> implements JSElement {
  public JSStubElementImpl(ASTNode node) {
    super(node);
  }

  /** Over a stub; a node type that is no stub type (no index keeps it here) is given as none. */
  @SuppressWarnings("unchecked")
  public JSStubElementImpl(StubElement stub, IElementType type) {
    super((T)stub, type instanceof IStubElementType ? (IStubElementType<?, ?>)type : null);
  }

  /** The host's use scope, before any narrowing. */
  public com.intellij.psi.search.SearchScope getDefaultUseScope() {
    return super.getUseScope();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSElement(this);
    else visitor.visitElement(this);
  }

  @Override
  public PsiElement addBefore(PsiElement element, PsiElement anchor) {
    return JSChangeUtil.doAddBefore(this, element, anchor);
  }

  @Override
  public PsiElement addAfter(PsiElement element, PsiElement anchor) {
    return JSChangeUtil.doAddAfter(this, element, anchor);
  }

  @Override
  public PsiElement replace(PsiElement newElement) {
    return JSElementImpl.replaceInParent(this, newElement);
  }

  /** The element's icon for the flags: its kind's icon (the part draws no visibility marks over it). */
  protected static Icon getIcon(PsiElement element, Icon baseIcon, int flags) {
    return baseIcon;
  }

  /** A member's icon with the marks of static and readonly; the part has no art of those marks, so the icon itself. */
  public static Icon blendFlags(Icon icon, boolean isStatic, boolean isReadonly) {
    return icon;
  }

  /** Drops what the element has computed of its code; called when the code changes. */
  public void clearCaches() {
  }

  /** Its code changed: what it computed of it is dropped. */
  @Override
  public void subtreeChanged() {
    clearCaches();
  }
}
