// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.http;

/** The microservices plug-in's dictionary of known HTTP headers; the stand-in knows none. */
public class HttpHeadersDictionary {
  public static java.util.Map<String, HttpHeaderDocumentation> getHeaders() {
    return java.util.Collections.emptyMap();
  }

  public static java.util.Collection<String> getHeaderValues(com.intellij.openapi.project.Project project, String headerName) {
    return java.util.Collections.emptyList();
  }

  public static java.util.Collection<String> getHeaderOptionNames(String headerName) {
    return java.util.Collections.emptyList();
  }
}
