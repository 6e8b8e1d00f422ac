/*
 * PSI element for a request's response handler. It exposes the one child that holds the handler's
 * code, and prefers an inline script to a file path.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.ws.http.request.psi.HttpFilePath;
import com.intellij.ws.http.request.psi.HttpResponseScript;
import com.intellij.ws.http.request.psi.HttpResponseHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpResponseHandlerImpl extends HttpRequestCompositeElementImpl implements HttpResponseHandler {
  public HttpResponseHandlerImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable PsiElement getResponseScriptHolder() {
    PsiElement script = findChildByClass(HttpResponseScript.class);
    // An inline script wins when both children are present. The result is null when neither is
    // present, so callers must cope with a handler that has no holder.
    return script != null ? script : findChildByClass(HttpFilePath.class);
  }
}
