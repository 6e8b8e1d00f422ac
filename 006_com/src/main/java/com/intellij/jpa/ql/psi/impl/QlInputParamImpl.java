/*
 * Implements a JPQL input parameter expression that is also its own soft reference, resolving by
 * name into the parameter map of the containing file.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlPsiElementFactory;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class QlInputParamImpl extends QlExpressionImpl implements QlInputParameter, PsiReference {
  public QlInputParamImpl(final ASTNode node) {
    super(node);
  }

  @Nullable
  public String getName() {
    return getNode().getText().substring(1).trim();
  }

  public boolean isPositional() {
    // Any text that does not start with '?' is treated as named.
    return getNode().getText().startsWith("?");
  }

  public PsiReference getReference() {
    return this;
  }

  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new UnsupportedOperationException("Method bindToElement is not yet implemented in " + getClass().getName());
  }

  @NotNull
  public String getCanonicalText() {
    return getName();
  }

  @NotNull
  public PsiElement getElement() {
    return this;
  }

  @NotNull
  public TextRange getRangeInElement() {
    // Skips the one-character prefix: for ":name" (length 5) the range starts at 1 with length 4.
    return TextRange.from(1, getTextLength() - 1);
  }

  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    // Renaming always produces a named ':' parameter, even when the old one was positional.
    final QlInputParameter p = QlPsiElementFactory.createInputParameter(":" + newElementName, getProject());
    return replace(ObjectUtils.assertNotNull(p));
  }

  public boolean isReferenceTo(@NotNull PsiElement element) {
    // Matches only a parameter definition equal to this element's resolve result, that is, one
    // wrapping the same first usage.
    return element instanceof QlFileImpl.ParameterDefinition && element.equals(resolve());
  }

  /**
   * Soft, so a parameter that does not resolve is not highlighted as an error.
   */
  public boolean isSoft() {
    return true;
  }

  @Nullable
  public QlType getType() {
    return null;
  }

  @Nullable
  public PsiElement resolve() {
    // Casts the containing file to QlFileImpl and looks up the name in its cached map.
    return ((QlFileImpl) getContainingFile()).getParameterDeclarations().get(getName());
  }
}
