package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.HttpDynamicVariable;

import org.jetbrains.annotations.NotNull;

public class HttpDynamicVariableImpl extends HttpRequestCompositeElementImpl implements HttpDynamicVariable {
  public HttpDynamicVariableImpl(@NotNull ASTNode node) {
    super(node);
  }
}
