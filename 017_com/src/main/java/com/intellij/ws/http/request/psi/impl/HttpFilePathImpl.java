/*
 * File path element that presents its path as its trimmed text.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.HttpFilePath;

import org.jetbrains.annotations.NotNull;

public class HttpFilePathImpl extends HttpRequestCompositeElementImpl implements HttpFilePath {
  public HttpFilePathImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Surrounding whitespace is dropped: text " data.json " gives "data.json".
   */
  @Override
  public @NotNull String getPresentablePath() {
    return getText().trim();
  }
}
