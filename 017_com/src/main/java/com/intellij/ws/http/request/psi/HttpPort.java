/*
 * The port part of a request target, with no members.
 */
package com.intellij.ws.http.request.psi;

public interface HttpPort extends HttpRequestCompositeElement {
}
