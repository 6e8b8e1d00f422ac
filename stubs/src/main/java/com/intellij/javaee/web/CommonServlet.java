// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web;

/** A servlet that a web model declares. */
public interface CommonServlet {
  default String getServletName() {
    return null;
  }
}
