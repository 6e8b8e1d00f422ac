/*
 * The method word of a request; HttpRequestPsiImplUtil reads a missing one as GET.
 */
package com.intellij.ws.http.request.psi;

public interface HttpMethod extends HttpRequestCompositeElement {
}
