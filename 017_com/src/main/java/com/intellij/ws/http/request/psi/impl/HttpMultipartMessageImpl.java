/*
 * Represents a multipart request body as a PSI element whose direct children are its multipart
 * fields. It inherits request-body behaviour, routes HTTP visitors to the multipart-message
 * callback, and exposes the fields in source order for code that walks each part.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.HttpMultipartField;
import com.intellij.ws.http.request.psi.HttpMultipartMessage;
import com.intellij.ws.http.request.psi.HttpVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HttpMultipartMessageImpl extends HttpRequestBodyImpl implements HttpMultipartMessage {
  public HttpMultipartMessageImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final HttpVisitor visitor) {
    visitor.visitMultipartMessage(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof HttpVisitor) {
      accept((HttpVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public List<HttpMultipartField> getMultipartFieldList() {
    // Fields nested below a direct child are not included. With no parts, the list is empty.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpMultipartField.class);
  }
}
