package com.intellij.ws.http.request.psi;

/**
 * The URL of a request: scheme, host, port, path and query, each of which may hold variables.
 */
public interface HttpRequestTarget extends HttpRequestCompositeElement {
}
