package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of declarations with a qualified name that the index may keep: the name and namespace come from the stub
 * where there is one, else from the code; the element's offset is its name's.
 */
public abstract class JSQualifiedNamedElementBaseImpl<T extends JSQualifiedStub<?>> extends JSStubElementImpl<T> implements JSQualifiedNamedElement {
  protected JSQualifiedNamedElementBaseImpl(@NotNull ASTNode node) {
    super(node);
  }

  protected JSQualifiedNamedElementBaseImpl(@NotNull JSQualifiedStub<?> stub, @NotNull IElementType type) {
    super(stub, type);
  }

  @Override
  public @Nullable String getName() {
    T stub = getGreenStub();
    if (stub != null) return stub.getName();
    ASTNode name = findNameIdentifier();
    return name != null ? name.getText() : null;
  }

  /** Puts the new name in the place of the name identifier. */
  @Override
  public com.intellij.psi.PsiElement setName(@NotNull String name) throws com.intellij.util.IncorrectOperationException {
    ASTNode identifier = findNameIdentifier();
    ASTNode newIdentifier = identifier == null ? null : JSChangeUtil.createNameIdentifierWithContext(name, this);
    if (newIdentifier == null) throw new com.intellij.util.IncorrectOperationException("Can't rename to " + name);
    identifier.getTreeParent().replaceChild(identifier, newIdentifier);
    return this;
  }

  @Override
  public @Nullable JSQualifiedName getNamespace() {
    T stub = getGreenStub();
    return stub != null ? stub.getNamespace() : null;
  }

  /** The namespace and the name joined with a dot; null for an element without a name. */
  @Override
  public @Nullable String getQualifiedName() {
    String name = getName();
    if (name == null) return null;
    return JSQualifiedNameImpl.create(name, getNamespace()).getQualifiedName();
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    T stub = getGreenStub();
    return stub != null && stub.isNamespaceExplicitlyDeclared();
  }

  @Override
  public int getTextOffset() {
    ASTNode name = findNameIdentifier();
    return name != null ? name.getStartOffset() : super.getTextOffset();
  }
}
