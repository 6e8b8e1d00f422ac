// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class FunctionUtil {
  public static <A, B> Function<A, B> constant(B value) {
    return a -> value;
  }

  public static <T> Function<T, T> id() {
    return t -> t;
  }
}
