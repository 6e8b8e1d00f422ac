/*
 * Header line element that reads its name from the HttpHeaderFieldName child and its value from
 * the HttpHeaderFieldValue child. It computes the final value by running
 * HttpRequestPsiImplUtil.substitute over the value element, so variables nested inside the value
 * are replaced.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpHeaderField;
import com.intellij.ws.http.request.psi.HttpHeaderFieldName;
import com.intellij.ws.http.request.psi.HttpHeaderFieldValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpHeaderFieldImpl extends HttpRequestCompositeElementImpl implements HttpHeaderField {
  public HttpHeaderFieldImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull String getName() {
    // A header with no name child reads as "", never null; "  Accept " gives "Accept".
    HttpHeaderFieldName name = findChildByClass(HttpHeaderFieldName.class);
    return name == null ? "" : name.getText().trim();
  }

  @Override
  public @Nullable HttpHeaderFieldValue getHeaderFieldValue() {
    return findChildByClass(HttpHeaderFieldValue.class);
  }

  /**
   * The value's text with its variables replaced, trimmed; null without a value.
   */
  @Override
  public @Nullable String getValue(@NotNull HttpRequestVariableSubstitutor substitutor) {
    HttpHeaderFieldValue value = getHeaderFieldValue();
    // With token mapped to "x", the value " Bearer {{token}}" gives "Bearer x".
    return value == null ? null : HttpRequestPsiImplUtil.substitute(value, substitutor).trim();
  }
}
