/*
 * One part of a multipart body: its headers, an optional messages group with its content, and an
 * optional header value describing the field.
 */
package com.intellij.ws.http.request.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HttpMultipartField extends HttpRequestContentDescriptor {
  @Nullable
  HttpRequestMessagesGroup getRequestMessagesGroup();

  @Nullable
  HttpHeaderFieldValue getMultipartFieldDescription();

  @NotNull
  List<HttpRequestMessage> getRequestMessages();
}
