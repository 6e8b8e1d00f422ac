// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class Functions {
  /** Gives back what it is given. */
  public static <A> Function<A, A> id() {
    return a -> a;
  }

  public static <T> Function<T, String> TO_STRING() {
    return String::valueOf;
  }
}
