/*
 * Wraps one request; getRequest gives the request inside it.
 */
package com.intellij.ws.http.request.psi;

import org.jetbrains.annotations.NotNull;

public interface HttpRequestBlock extends HttpRequestCompositeElement {
  @NotNull
  HttpRequest getRequest();
}
