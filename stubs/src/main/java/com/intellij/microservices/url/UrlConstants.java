// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url;

import java.util.List;

public class UrlConstants {
  public static final List<String> HTTP_SCHEMES = List.of("http://", "https://");
  public static final List<String> WS_SCHEMES = List.of("ws://", "wss://");
  public static final List<String> HTTP_METHODS = List.of("GET", "POST", "PUT", "DELETE", "PATCH", "HEAD", "OPTIONS", "TRACE");
}
