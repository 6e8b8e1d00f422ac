/*
 * Represents a request body taken from an input file. It reuses the request-message base class,
 * overrides both visitor entry points so HTTP visitors reach the input-file callback, and looks up
 * the file path child.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.http.request.psi.HttpFilePath;
import com.intellij.ws.http.request.psi.HttpInputFile;
import com.intellij.ws.http.request.psi.HttpVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpInputFileImpl extends HttpRequestMessageImpl implements HttpInputFile {
  public HttpInputFileImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final HttpVisitor visitor) {
    visitor.visitInputFile(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof HttpVisitor) {
      accept((HttpVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Nullable
  public HttpFilePath getFilePath() {
    // Returns the first direct file-path child, or null when there is none, so callers must check
    // before using it.
    return findChildByClass(HttpFilePath.class);
  }
}
