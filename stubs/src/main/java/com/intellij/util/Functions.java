// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class Functions {
  /** Gives back what it is given. */
  public static <A> Function.Mono<A> id() {
    return a -> a;
  }

  public static <A> Function<A, A> identity() {
    return a -> a;
  }

  public static <T> Function<T, String> TO_STRING() {
    return String::valueOf;
  }

  /** The pair's first value. */
  public static <A> Function<com.intellij.openapi.util.Pair<A, ?>, A> pairFirst() {
    return pair -> pair.first;
  }

  public static <A, B> com.intellij.util.Function<A, B> cast(Class<B> to) {
    return a -> to.cast(a);
  }
}
