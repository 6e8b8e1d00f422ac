// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class Clock {
  public static long getTime() {
    return System.currentTimeMillis();
  }
}
