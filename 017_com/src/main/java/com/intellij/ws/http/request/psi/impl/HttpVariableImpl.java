/*
 * PSI element for a variable reference. Its name is the text of its identifier child.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.ws.http.request.psi.HttpVariable;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpVariableImpl extends HttpRequestCompositeElementImpl implements HttpVariable {
  public HttpVariableImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    // Null when the variable has no identifier child.
    return findChildByType(HttpRequestElementTypes.IDENTIFIER);
  }

  @Override
  public @Nullable String getName() {
    PsiElement identifier = getNameIdentifier();
    // The name follows the identifier child, so it is null exactly when getNameIdentifier returns
    // null.
    return identifier == null ? null : identifier.getText();
  }
}
