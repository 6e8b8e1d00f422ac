/*
 * Marks a parsed message body in the request tree. Its only behaviour is visitor dispatch: HTTP
 * visitors go to the message-body callback and all other visitors go to the body base class.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.http.request.psi.HttpMessageBody;
import com.intellij.ws.http.request.psi.HttpVisitor;

import org.jetbrains.annotations.NotNull;

public class HttpMessageBodyImpl extends HttpRequestBodyBaseImpl implements HttpMessageBody {
  public HttpMessageBodyImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final HttpVisitor visitor) {
    visitor.visitMessageBody(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // The type is checked before the cast, so non-HTTP visitors never cause a ClassCastException.
    if (visitor instanceof HttpVisitor) {
      accept((HttpVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }
}
