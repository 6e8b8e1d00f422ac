/*
 * PSI element for an inline response handler script. It gives access to the body child that holds
 * the script text.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.HttpResponseScript;
import com.intellij.ws.http.request.psi.HttpScriptBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpResponseScriptImpl extends HttpRequestCompositeElementImpl implements HttpResponseScript {
  public HttpResponseScriptImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable HttpScriptBody getScriptBody() {
    // Returns the first script body child, or null where the script has none.
    return findChildByClass(HttpScriptBody.class);
  }
}
