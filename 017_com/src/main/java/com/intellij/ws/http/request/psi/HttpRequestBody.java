/*
 * Base type of request bodies, extended by messages groups and multipart messages.
 */
package com.intellij.ws.http.request.psi;

public interface HttpRequestBody extends HttpRequestCompositeElement {
}
