package com.intellij.ws.http.request.run;

import com.intellij.ws.rest.client.RestClientResponse;

import java.util.Map;

import org.apache.http.entity.ContentType;
import org.jetbrains.annotations.NotNull;

/**
 * What a response handler script reads: the client it declares tests on, and the response. Its fields are
 * public, as the script reads them.
 */
public class HttpClientSession {
  public final HttpClientExternal client;
  public final String content;
  public final int statusCode;
  public final Map<String, String> headers;
  public final ContentType contentType;

  public HttpClientSession(@NotNull HttpClientExternal client, @NotNull RestClientResponse response) {
    this.client = client;
    this.content = response.getContent();
    this.statusCode = response.getStatusLine().getStatusCode();
    this.headers = response.getHeaders();
    this.contentType = response.getContentType();
  }
}
