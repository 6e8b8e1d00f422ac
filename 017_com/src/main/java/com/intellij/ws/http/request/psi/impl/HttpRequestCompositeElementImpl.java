/*
 * Base PSI element for the HTTP request tree, wrapping an AST node and exposing its element type.
 * Both the token type and the debug string come from that node's type. Declaration processing is
 * passed to the parent class unchanged.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.psi.HttpRequestCompositeElement;

import org.jetbrains.annotations.NotNull;

public class HttpRequestCompositeElementImpl extends ASTWrapperPsiElement implements HttpRequestCompositeElement {
  public HttpRequestCompositeElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public IElementType getTokenType() {
    return getNode().getElementType();
  }

  @Override
  public String toString() {
    // Shows the element's node type in tree dumps and debugger views instead of the default object
    // text.
    return getTokenType().toString();
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // Only forwards to the base implementation, so it adds no declarations of its own.
    return super.processDeclarations(processor, state, lastParent, place);
  }
}
