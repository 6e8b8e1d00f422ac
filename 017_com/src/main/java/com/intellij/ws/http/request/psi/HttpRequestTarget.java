package com.intellij.ws.http.request.psi;

import org.jetbrains.annotations.Nullable;

/**
 * The URL of a request: scheme, host, port, path and query, each of which may hold variables.
 */
public interface HttpRequestTarget extends HttpRequestCompositeElement {
  @Nullable
  HttpScheme getScheme();

  @Nullable
  HttpHost getHost();

  @Nullable
  HttpPort getPort();
}
