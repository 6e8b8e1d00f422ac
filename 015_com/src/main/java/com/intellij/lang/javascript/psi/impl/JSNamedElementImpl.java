/*
 * Takes the name, the rename target and the text offset all from the first identifier token child,
 * so the three always agree. With no such token, the name is null and a rename changes nothing.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An element named by the identifier among its children (a type parameter, an {@code infer} type …). */
public class JSNamedElementImpl<T extends StubElement> extends JSStubElementImpl<T> implements JSNamedElement {
  public JSNamedElementImpl(ASTNode node) {
    super(node);
  }

  public JSNamedElementImpl(StubElement stub, IElementType type) {
    super(stub, type);
  }

  @Override
  public @Nullable ASTNode findNameIdentifier() {
    return getNode().findChildByType(JSTokenTypes.IDENTIFIER);
  }

  @Override
  public @Nullable String getName() {
    ASTNode name = findNameIdentifier();
    return name == null ? null : name.getText();
  }

  @Override
  public PsiElement setName(@NotNull String name) {
    ASTNode identifier = findNameIdentifier();
    // The leaf is replaced inside this node, so the element itself stays and is returned.
    if (identifier != null) getNode().replaceChild(identifier, ASTFactory.leaf(JSTokenTypes.IDENTIFIER, name));
    return this;
  }

  @Override
  public int getTextOffset() {
    ASTNode name = findNameIdentifier();
    // Navigation lands on the name, such as T in T extends U. Without a name the offset falls back
    // to the element's own.
    return name != null ? name.getStartOffset() : super.getTextOffset();
  }
}
