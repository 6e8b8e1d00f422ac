/*
 * Static helper that returns the debuggers registered at HttpRequestDebugger's extension point.
 */
package com.intellij.ws.http.request.debug;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HttpRequestDebuggerUtils {
  private HttpRequestDebuggerUtils() {
  }

  /**
   * The installed request debuggers.
   */
  @NotNull
  public static List<HttpRequestDebugger> getAvailableDebuggerExtension() {
    return HttpRequestDebugger.EP_NAME.getExtensionList();
  }
}
