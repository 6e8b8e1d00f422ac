/*
 * Keeps one received response's status line, content type, headers and text and hands each back
 * through its getters. Only the content length is computed, by encoding the stored text again.
 */
package com.intellij.ws.rest.client;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.StatusLine;
import org.apache.http.entity.ContentType;
import org.jetbrains.annotations.NotNull;

/**
 * A response as the client received it: status, content type, headers and the content as text.
 */
public class RestClientResponse {
  private final StatusLine myStatusLine;
  private final ContentType myContentType;
  private final Map<String, String> myHeaders;
  private final String myContent;

  public RestClientResponse(@NotNull StatusLine statusLine,
                            @NotNull ContentType contentType,
                            @NotNull Map<String, String> headers,
                            @NotNull String content) {
    myStatusLine = statusLine;
    myContentType = contentType;
    // The headers are copied into a LinkedHashMap, so later changes to the caller's map don't show
    // here and the headers keep their insertion order.
    myHeaders = new LinkedHashMap<>(headers);
    myContent = content;
  }

  @NotNull
  public StatusLine getStatusLine() {
    return myStatusLine;
  }

  @NotNull
  public ContentType getContentType() {
    return myContentType;
  }

  @NotNull
  public Map<String, String> getHeaders() {
    return myHeaders;
  }

  @NotNull
  public String getContent() {
    return myContent;
  }

  public long getContentLength() {
    // The length is counted in encoded bytes, not characters. The charset is the content type's,
    // or UTF-8 when none is set, so "é" counts 2 under UTF-8 but 1 under ISO-8859-1.
    return myContent.getBytes(myContentType.getCharset() == null ? StandardCharsets.UTF_8 : myContentType.getCharset()).length;
  }
}
