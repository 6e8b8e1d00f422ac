/*
 * Header name element with no behavior of its own; HttpHeaderFieldImpl reads its trimmed text as
 * the header's name.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.HttpHeaderFieldName;

import org.jetbrains.annotations.NotNull;

public class HttpHeaderFieldNameImpl extends HttpRequestCompositeElementImpl implements HttpHeaderFieldName {
  public HttpHeaderFieldNameImpl(@NotNull ASTNode node) {
    super(node);
  }
}
