/*
 * Element for a difference-file entry of a request, whose only lookup returns its file path child.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.HttpDifferenceFile;
import com.intellij.ws.http.request.psi.HttpFilePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpDifferenceFileImpl extends HttpRequestCompositeElementImpl implements HttpDifferenceFile {
  public HttpDifferenceFileImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Null when the node has no HttpFilePath child.
   */
  @Override
  public @Nullable HttpFilePath getFilePath() {
    return findChildByClass(HttpFilePath.class);
  }
}
