/*
 * One header line of a request or multipart field, giving its name, its value element, and the
 * value with variables replaced by a substitutor.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HttpHeaderField extends HttpRequestCompositeElement {
  @NotNull
  String getName();

  @Nullable
  HttpHeaderFieldValue getHeaderFieldValue();

  String getValue(@NotNull HttpRequestVariableSubstitutor substitutor);
}
