package com.intellij.ws.http.request.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A {{$name}} reference whose value the client makes anew for each request.
 */
public interface HttpDynamicVariable extends HttpRequestCompositeElement {
  /**
   * The name's identifier, or null while no name is written.
   */
  @Nullable
  PsiElement getNameIdentifier();
}
