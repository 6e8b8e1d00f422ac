package com.intellij.ws.http.request.psi;

public interface HttpFilePath extends HttpRequestCompositeElement {
}
