/*
 * Gives the script body inside an inline handler, or null when none was parsed.
 */
package com.intellij.ws.http.request.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An inline "{% ... %}" response handler.
 */
public interface HttpResponseScript extends HttpRequestCompositeElement {
  @Nullable
  HttpScriptBody getScriptBody();
}
