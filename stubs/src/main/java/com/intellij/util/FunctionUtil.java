// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class FunctionUtil {
  public static <A, B> Function<A, B> constant(B value) {
    return a -> value;
  }

  public static <A, B> com.intellij.util.NullableFunction<A, B> nullConstant() {
    return a -> null;
  }

  public static <T> Function<T, T> id() {
    return t -> t;
  }
}
