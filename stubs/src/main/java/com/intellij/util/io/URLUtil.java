// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class URLUtil {
  public static final String SCHEME_SEPARATOR = "://";

  private URLUtil() {
  }

  /** The text with its %-escapes decoded. */
  public static String decode(String string) {
    return URLDecoder.decode(string.replace("+", "%2B"), StandardCharsets.UTF_8);
  }

  public static final String HTTP_PROTOCOL = "http";
  public static final String HTTPS_PROTOCOL = "https";
  public static final String FILE_PROTOCOL = "file";
}
