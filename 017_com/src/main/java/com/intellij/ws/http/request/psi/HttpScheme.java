/*
 * The scheme part of a request target, with no members.
 */
package com.intellij.ws.http.request.psi;

public interface HttpScheme extends HttpRequestCompositeElement {
}
