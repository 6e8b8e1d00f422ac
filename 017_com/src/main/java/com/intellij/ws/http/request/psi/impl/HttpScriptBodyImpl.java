/*
 * Wraps the AST node of a script body and adds no members of its own.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.HttpScriptBody;

import org.jetbrains.annotations.NotNull;

public class HttpScriptBodyImpl extends HttpRequestCompositeElementImpl implements HttpScriptBody {
  public HttpScriptBodyImpl(@NotNull ASTNode node) {
    super(node);
  }
}
