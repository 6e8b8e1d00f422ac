// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.http;

public class HttpHeaderDocumentation {
  public String getName() {
    return "";
  }

  public boolean isDeprecated() {
    return false;
  }
}
