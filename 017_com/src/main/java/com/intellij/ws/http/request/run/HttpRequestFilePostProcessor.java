package com.intellij.ws.http.request.run;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.ws.http.request.psi.HttpRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * After a request ran, writes into its file what the run left, such as the name of the saved response.
 */
public abstract class HttpRequestFilePostProcessor {
  private final SmartPsiElementPointer<HttpRequest> myRequest;

  protected HttpRequestFilePostProcessor(@NotNull SmartPsiElementPointer<HttpRequest> request) {
    myRequest = request;
  }

  protected abstract void updateRequest(@NotNull Document document, @NotNull HttpRequest request, @Nullable String responseFileName);
}
