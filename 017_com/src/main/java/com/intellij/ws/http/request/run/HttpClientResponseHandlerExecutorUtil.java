package com.intellij.ws.http.request.run;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public final class HttpClientResponseHandlerExecutorUtil {
  private HttpClientResponseHandlerExecutorUtil() {
  }

  /**
   * Whether content of this MIME type is JSON: application/json, or any type with a "+json" suffix.
   */
  public static boolean isJSON(@Nullable String mimeType) {
    if (mimeType == null) return false;
    String type = mimeType.toLowerCase(Locale.ROOT).trim();
    return type.equals("application/json") || type.endsWith("+json");
  }
}
