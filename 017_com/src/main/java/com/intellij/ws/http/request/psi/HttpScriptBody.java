package com.intellij.ws.http.request.psi;

/**
 * The JavaScript between "{%" and "%}" of a response handler.
 */
public interface HttpScriptBody extends HttpRequestCompositeElement {
}
