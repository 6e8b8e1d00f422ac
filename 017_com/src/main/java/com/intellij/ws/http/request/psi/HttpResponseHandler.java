package com.intellij.ws.http.request.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * The "> script" part of a request, run on its response.
 */
public interface HttpResponseHandler extends HttpRequestCompositeElement {
  /**
   * The inline script (HttpResponseScript) or the file path (HttpFilePath) of the handler.
   */
  @Nullable
  PsiElement getResponseScriptHolder();
}
