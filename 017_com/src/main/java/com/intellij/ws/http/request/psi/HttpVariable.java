package com.intellij.ws.http.request.psi;

/**
 * A {{name}} reference in a request; its value comes from the environment.
 */
public interface HttpVariable extends HttpRequestCompositeElement {
}
