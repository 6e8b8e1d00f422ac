/*
 * One request: method, target, headers, body, difference files and response handler as child
 * elements, plus string getters derived from them. The getters that take a substitutor return text
 * in which variables come out replaced by their values.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HttpRequest extends HttpRequestContentDescriptor {
  @Nullable
  HttpMethod getMethod();

  @NotNull
  List<HttpDifferenceFile> getDifferenceFileList();

  @Nullable
  HttpRequestBody getRequestBody();

  @Nullable
  HttpRequestTarget getRequestTarget();

  @Nullable
  HttpResponseHandler getResponseHandler();

  /**
   * Never null, unlike the method element, which may be absent.
   */
  @NotNull
  String getHttpMethod();

  @Nullable
  String getHttpUrl(@NotNull HttpRequestVariableSubstitutor substitutor);

  @Nullable
  @NlsSafe
  String getHttpHost(@NotNull HttpRequestVariableSubstitutor substitutor);
}
