/*
 * Wraps the AST node of a scheme element and adds no members of its own.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.HttpScheme;

import org.jetbrains.annotations.NotNull;

public class HttpSchemeImpl extends HttpRequestCompositeElementImpl implements HttpScheme {
  public HttpSchemeImpl(@NotNull ASTNode node) {
    super(node);
  }
}
