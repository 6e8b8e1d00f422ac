package com.intellij.ws.http.request.psi;

/**
 * One part of a request body: text, or a "< file" whose content is sent.
 */
public interface HttpRequestMessage extends HttpRequestCompositeElement {
}
