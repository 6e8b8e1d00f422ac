// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc.jam;

public enum RequestMethod {
  GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE
}
