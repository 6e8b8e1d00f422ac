package com.intellij.ws.http.request.psi;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.impl.HttpRequestCompositeElementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * An element that other elements, such as completion and references, look up by its text.
 */
public class HttpRequestReferenceElement extends HttpRequestCompositeElementImpl {
  public HttpRequestReferenceElement(@NotNull ASTNode node) {
    super(node);
  }
}
