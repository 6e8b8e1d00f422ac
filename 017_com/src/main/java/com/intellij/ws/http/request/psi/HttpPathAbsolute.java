/*
 * The path of a request target; getHttpPath gives its text with variables replaced, and the two
 * lists give the variables found inside it.
 */
package com.intellij.ws.http.request.psi;

import java.util.List;

import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;

import org.jetbrains.annotations.NotNull;

public interface HttpPathAbsolute extends HttpRequestCompositeElement {
  @NotNull
  List<HttpDynamicVariable> getDynamicVariableList();

  @NotNull
  List<HttpVariable> getVariableList();

  @NotNull
  String getHttpPath(@NotNull HttpRequestVariableSubstitutor substitutor);
}
