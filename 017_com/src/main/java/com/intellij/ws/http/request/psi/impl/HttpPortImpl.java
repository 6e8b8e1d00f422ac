/*
 * Port element of a request target with no behavior beyond the base element.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.HttpPort;

import org.jetbrains.annotations.NotNull;

public class HttpPortImpl extends HttpRequestCompositeElementImpl implements HttpPort {
  public HttpPortImpl(@NotNull ASTNode node) {
    super(node);
  }
}
