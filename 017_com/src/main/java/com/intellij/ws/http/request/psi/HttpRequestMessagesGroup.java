/*
 * A request body holding a list of request messages such as text or files.
 */
package com.intellij.ws.http.request.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HttpRequestMessagesGroup extends HttpRequestBody {
  @NotNull
  List<HttpRequestMessage> getRequestMessageList();
}
