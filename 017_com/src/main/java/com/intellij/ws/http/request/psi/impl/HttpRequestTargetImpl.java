package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.HttpRequestTarget;

import org.jetbrains.annotations.NotNull;

public class HttpRequestTargetImpl extends HttpRequestCompositeElementImpl implements HttpRequestTarget {
  public HttpRequestTargetImpl(@NotNull ASTNode node) {
    super(node);
  }
}
