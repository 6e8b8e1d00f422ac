/*
 * Request body element that routes visitors: an HttpVisitor is sent to visitRequestBody, and any
 * other visitor to the base element's accept.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.http.request.psi.HttpRequestBody;
import com.intellij.ws.http.request.psi.HttpVisitor;

import org.jetbrains.annotations.NotNull;

public class HttpRequestBodyImpl extends HttpRequestCompositeElementImpl implements HttpRequestBody {
  public HttpRequestBodyImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull HttpVisitor visitor) {
    visitor.visitRequestBody(this);
  }

  /**
   * The instanceof check makes HttpVisitor overrides take effect, while other visitors keep the
   * base behavior.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof HttpVisitor) accept((HttpVisitor)visitor);
    else super.accept(visitor);
  }
}
