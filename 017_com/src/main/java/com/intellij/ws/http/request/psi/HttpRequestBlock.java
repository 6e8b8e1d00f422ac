package com.intellij.ws.http.request.psi;

import org.jetbrains.annotations.Nullable;

public interface HttpRequestBlock extends HttpRequestCompositeElement {
  @Nullable
  HttpRequest getRequest();
}
