package com.intellij.ws.http.request.run;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.ws.http.request.psi.HttpRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * After a request ran, writes into its file what the run left, such as the name of the saved response.
 */
public abstract class HttpRequestFilePostProcessor implements HttpRequestPostProcessor {
  private final SmartPsiElementPointer<HttpRequest> myRequest;

  protected HttpRequestFilePostProcessor(@NotNull SmartPsiElementPointer<HttpRequest> request) {
    myRequest = request;
  }

  /**
   * Updates the request's document, where the request and its document are still there.
   */
  @Override
  public void onResponseExecuted(@Nullable String responseFileName) {
    HttpRequest request = myRequest.getElement();
    if (request == null) return;
    Document document = PsiDocumentManager.getInstance(request.getProject()).getDocument(request.getContainingFile());
    if (document != null) {
      updateRequest(document, request, responseFileName);
    }
  }

  protected abstract void updateRequest(@NotNull Document document, @NotNull HttpRequest request, @Nullable String responseFileName);
}
