// Stand-in for the host platform: only what the parts call.
package com.intellij.util.net;

public enum HTTPMethod {
  GET, POST, PUT, DELETE, PATCH, HEAD, OPTIONS, TRACE
}
