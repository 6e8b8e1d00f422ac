package com.intellij.ws.rest.client;

import java.util.Collection;

import org.apache.http.cookie.Cookie;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Told what became of a request that the client sent.
 */
public interface RestClientResponseListener {
  /**
   * The response arrived: its header lines, its content as text, its mime type and its status line.
   */
  void onResponse(@Nullable String header, @NotNull String response, @Nullable String mimeType, @NotNull String status);

  void onErrorResponse(String response);

  /**
   * The request could not be sent or the response not read.
   */
  void onErrorResponse(@Nullable Throwable e);

  /**
   * The cookies that the response set.
   */
  void onSetCookies(Collection<Cookie> cookies);
}
