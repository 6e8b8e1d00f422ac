/*
 * A file path element whose getPresentablePath gives the path text.
 */
package com.intellij.ws.http.request.psi;

import org.jetbrains.annotations.NotNull;

public interface HttpFilePath extends HttpRequestCompositeElement {
  /**
   * The path as written.
   */
  @NotNull
  String getPresentablePath();
}
