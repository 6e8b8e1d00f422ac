/*
 * Element for one request block, made by HttpRequestElementTypes.Factory for REQUEST_BLOCK nodes;
 * getRequest returns the HttpRequest child that findChildByClass finds.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestBlockImpl extends HttpRequestCompositeElementImpl implements HttpRequestBlock {
  public HttpRequestBlockImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull HttpRequest getRequest() {
    return findChildByClass(HttpRequest.class);
  }
}
