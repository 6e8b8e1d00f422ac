package com.intellij.ws.http.request.debug;

import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.NotNull;

/**
 * A debugger of the response handlers, which other plug-ins provide.
 */
public interface HttpRequestDebugger {
  ExtensionPointName<HttpRequestDebugger> EP_NAME = ExtensionPointName.create("com.intellij.httpRequestDebugger", HttpRequestDebugger.class);

  @NotNull
  String getPresentableName();
}
