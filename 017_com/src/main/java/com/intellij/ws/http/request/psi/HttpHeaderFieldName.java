/*
 * The name part of a header line, with no members.
 */
package com.intellij.ws.http.request.psi;

public interface HttpHeaderFieldName extends HttpRequestCompositeElement {
}
