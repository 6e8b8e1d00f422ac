/*
 * Element for a dynamic variable, whose name is the IDENTIFIER token among its children.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.ws.http.request.psi.HttpDynamicVariable;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpDynamicVariableImpl extends HttpRequestCompositeElementImpl implements HttpDynamicVariable {
  public HttpDynamicVariableImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Null without an IDENTIFIER child; substitute then keeps the element's own text instead of
   * asking for a generated value.
   */
  @Override
  public @Nullable PsiElement getNameIdentifier() {
    return findChildByType(HttpRequestElementTypes.IDENTIFIER);
  }
}
