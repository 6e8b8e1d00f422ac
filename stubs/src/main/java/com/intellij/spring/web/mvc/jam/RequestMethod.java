// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc.jam;

public enum RequestMethod {
  GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE;

  /** The methods' names, separated by commas. */
  public static String getDisplay(RequestMethod... methods) {
    StringBuilder display = new StringBuilder();
    for (RequestMethod method : methods) {
      if (display.length() > 0) display.append(", ");
      display.append(method.name());
    }
    return display.toString();
  }
}
