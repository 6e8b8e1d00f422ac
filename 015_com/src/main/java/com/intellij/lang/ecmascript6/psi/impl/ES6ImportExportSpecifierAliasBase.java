package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifierAlias;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the alias part of a specifier ({@code c} of {@code b as c}): the name under which the specifier's
 * element is seen.
 */
public abstract class ES6ImportExportSpecifierAliasBase<T extends StubElement> extends JSStubElementImpl<T> implements ES6ImportExportSpecifierAlias {
  protected ES6ImportExportSpecifierAliasBase(@NotNull ASTNode node) {
    super(node);
  }

  protected ES6ImportExportSpecifierAliasBase(@NotNull T stub, @NotNull IElementType type) {
    super(stub, type);
  }

  /** The alias's name: its last identifier (the one after {@code as}). */
  public static @Nullable ASTNode findNameIdentifier(@NotNull ASTNode node) {
    ASTNode name = null;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (JSKeywordSets.IDENTIFIER_NAMES.contains(child.getElementType())) name = child;
    }
    return name;
  }

  @Override
  public @Nullable ASTNode findNameIdentifier() {
    return findNameIdentifier(getNode());
  }

  @Override
  public @Nullable String getName() {
    ASTNode name = findNameIdentifier();
    return name == null ? null : name.getText();
  }

  @Override
  public @Nullable ES6ImportExportSpecifier findSpecifierElement() {
    PsiElement parent = getParent();
    return parent instanceof ES6ImportExportSpecifier ? (ES6ImportExportSpecifier)parent : null;
  }

  /** The first element the specifier resolves to. */
  @Override
  public @Nullable PsiElement findAliasedElement() {
    ES6ImportExportSpecifier specifier = findSpecifierElement();
    if (specifier == null) return null;
    for (ResolveResult result : specifier.resolveOverAliases()) {
      if (result.getElement() != null) return result.getElement();
    }
    return null;
  }
}
