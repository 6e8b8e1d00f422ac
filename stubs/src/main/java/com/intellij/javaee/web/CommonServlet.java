// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web;

/** A servlet that a web model declares. */
public interface CommonServlet {
  default com.intellij.util.xml.GenericValue<String> getServletName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}
