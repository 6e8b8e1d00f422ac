package com.intellij.ws.http.request.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A {{name}} reference in a request; its value comes from the environment.
 */
public interface HttpVariable extends HttpRequestCompositeElement {
  /**
   * The name's identifier, or null while no name is written.
   */
  @Nullable
  PsiElement getNameIdentifier();

  /**
   * The variable's name, or null while no name is written.
   */
  @Nullable
  String getName();
}
