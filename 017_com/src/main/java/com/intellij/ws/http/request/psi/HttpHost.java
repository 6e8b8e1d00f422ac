/*
 * The host part of a request target, listing the plain and dynamic variables it contains.
 */
package com.intellij.ws.http.request.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HttpHost extends HttpRequestCompositeElement {
  @NotNull
  List<HttpDynamicVariable> getDynamicVariableList();

  @NotNull
  List<HttpVariable> getVariableList();
}
