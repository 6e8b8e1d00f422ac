package com.intellij.ws.http.request.psi;

/**
 * The "> script" part of a request, run on its response.
 */
public interface HttpResponseHandler extends HttpRequestCompositeElement {
}
