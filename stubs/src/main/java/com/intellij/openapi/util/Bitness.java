// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** The width of a JVM's or a native library's addresses. */
public enum Bitness {
  x32, x64
}
