/*
 * A request message of body text, handled by visitMessageBody.
 */
package com.intellij.ws.http.request.psi;

public interface HttpMessageBody extends HttpRequestMessage {
}
