package com.intellij.ws.http.request.psi;

import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;

import java.util.List;

import org.apache.http.entity.ContentType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element with headers that describe its content: a request, or one field of a multipart body.
 */
public interface HttpRequestContentDescriptor extends HttpRequestCompositeElement {
  @NotNull
  List<HttpHeaderField> getHeaderFieldList();

  @Nullable
  HttpHeaderField getHeaderField(@NotNull String fieldName);

  @NotNull
  ContentType getContentType(@NotNull HttpRequestVariableSubstitutor substitutor);

  @Nullable
  String getMimeType();
}
