/*
 * The root element of a parsed request file, in the request language. getFileType always reports
 * the shared HTTP request file type, whatever view provider the file was created from.
 */
package com.intellij.ws.http.request;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class HttpRequestPsiFile extends PsiFileBase {
  public HttpRequestPsiFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, HttpRequestLanguage.INSTANCE);
  }

  @Override
  public @NotNull FileType getFileType() {
    return HttpRequestFileType.INSTANCE;
  }

  @Override
  public String toString() {
    return "HTTP Request File";
  }
}
