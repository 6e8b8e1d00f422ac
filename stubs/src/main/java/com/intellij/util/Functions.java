// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class Functions {
  public static <T> Function<T, String> TO_STRING() {
    return String::valueOf;
  }
}
