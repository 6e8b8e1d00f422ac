package com.intellij.ws.http.request.psi;

/**
 * A {{$name}} reference whose value the client makes anew for each request.
 */
public interface HttpDynamicVariable extends HttpRequestCompositeElement {
}
