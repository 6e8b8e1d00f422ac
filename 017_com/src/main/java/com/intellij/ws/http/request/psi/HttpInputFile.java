/*
 * A request message whose content is named by an optional file path.
 */
package com.intellij.ws.http.request.psi;

import org.jetbrains.annotations.Nullable;

public interface HttpInputFile extends HttpRequestMessage {
  @Nullable
  HttpFilePath getFilePath();
}
