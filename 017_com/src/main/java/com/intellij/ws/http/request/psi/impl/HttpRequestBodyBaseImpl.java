package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A body text part of a request.
 */
public class HttpRequestBodyBaseImpl extends HttpRequestMessageImpl {
  public HttpRequestBodyBaseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
