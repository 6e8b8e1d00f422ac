/*
 * Wraps the request method token as a reference-capable element. Its reference behaviour comes
 * from the shared reference base class, and this class adds only the dispatch of HTTP visitors to
 * their method callback.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.http.request.psi.HttpMethod;
import com.intellij.ws.http.request.psi.HttpRequestReferenceElement;
import com.intellij.ws.http.request.psi.HttpVisitor;

import org.jetbrains.annotations.NotNull;

public class HttpMethodImpl extends HttpRequestReferenceElement implements HttpMethod {
  public HttpMethodImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final HttpVisitor visitor) {
    visitor.visitMethod(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // A non-HTTP visitor is handed to the inherited reference-element accept.
    if (visitor instanceof HttpVisitor) {
      accept((HttpVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }
}
