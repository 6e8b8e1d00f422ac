package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpHeaderField;
import com.intellij.ws.http.request.psi.HttpHeaderFieldValue;
import com.intellij.ws.http.request.psi.HttpRequestContentDescriptor;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;

import java.util.List;

import org.apache.http.entity.ContentType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class HttpRequestContentDescriptorImpl extends HttpRequestCompositeElementImpl implements HttpRequestContentDescriptor {
  public HttpRequestContentDescriptorImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable HttpHeaderField getHeaderField(@NotNull String fieldName) {
    return getHeaderField(getHeaderFieldList(), fieldName);
  }

  /**
   * Returns the first header whose name matches case-insensitively and that has a value node, so
   * duplicate headers resolve to the earliest one.
   */
  private static @Nullable HttpHeaderField getHeaderField(@NotNull List<HttpHeaderField> headers, final @NotNull String fieldName) {
    return headers.stream()
      .filter(it -> StringUtil.equalsIgnoreCase(it.getName(), fieldName))
      .filter(it -> it.getHeaderFieldValue() != null)
      .findFirst()
      .orElse(null);
  }

  @Override
  public @NotNull ContentType getContentType(@NotNull HttpRequestVariableSubstitutor substitutor) {
    List<HttpHeaderField> fields = getHeaderFieldList();
    ContentType contentType = parseContentType(fields, substitutor);
    // Example: "Content-Type: application/json" with no Accept-Charset header gives
    // application/json with charset UTF-8.
    if (contentType.getCharset() == null) {
      final HttpHeaderField headerField = getHeaderField(fields, "Accept-Charset");
      contentType =
        contentType.withCharset(StringUtil.notNullize(headerField != null ? headerField.getValue(substitutor) : null, "UTF-8"));
    }
    return contentType;
  }

  private @NotNull ContentType parseContentType(@NotNull List<HttpHeaderField> fields, @NotNull HttpRequestVariableSubstitutor substitutor) {
    final HttpHeaderField contentTypeField = getHeaderField(fields, "Content-Type");
    if (contentTypeField != null) {
      try {
        final String value = contentTypeField.getValue(substitutor);
        return ContentType.parse(StringUtil.notNullize(StringUtil.toLowerCase(value), "*/*"));
      } catch (Exception ignored) {
        final String fallbackMimeType = getMimeType();
        if (StringUtil.isNotEmpty(fallbackMimeType)) return ContentType.create(fallbackMimeType);
      }
    }
    // Reached when there is no Content-Type header, or when parsing failed and no usable MIME type
    // could be read.
    return ContentType.parse("*/*");
  }

  @Override
  public @Nullable String getMimeType() {
    HttpHeaderField headerField = getHeaderField("Content-Type");
    HttpHeaderFieldValue fieldValue = headerField != null ? headerField.getHeaderFieldValue() : null;
    // Takes the first FIELD_VALUE part of the header value, starting at its first child. That part
    // is the bare type, without any parameters after it.
    PsiElement fieldValuePart = fieldValue != null
                                ? HttpRequestPsiUtils.getNextSiblingByType(fieldValue.getFirstChild(), HttpRequestElementTypes.FIELD_VALUE, false)
                                : null;

    final String mimeType = fieldValuePart != null ? StringUtil.toLowerCase(fieldValuePart.getText()) : null;
    return isValidMimeType(mimeType) ? mimeType : null;
  }

  private static boolean isValidMimeType(@Nullable String mimeType) {
    // Rejects values that are null or empty, or that contain a quote, semicolon or comma. Those
    // characters mean the part still carries parameters or several values, so it is not a bare
    // MIME type.
    return !StringUtil.isEmpty(mimeType) && !StringUtil.containsAnyChar(mimeType, "\";,");
  }
}
