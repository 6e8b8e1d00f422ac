/*
 * A request body split into multipart fields, listed by getMultipartFieldList.
 */
package com.intellij.ws.http.request.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HttpMultipartMessage extends HttpRequestBody {
  @NotNull
  List<HttpMultipartField> getMultipartFieldList();
}
