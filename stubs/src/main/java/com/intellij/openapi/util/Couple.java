// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class Couple<T> extends Pair<T, T> {
  public Couple(T first, T second) {
    super(first, second);
  }

  public static <T> Couple<T> of(T first, T second) {
    return new Couple<>(first, second);
  }

  private static final Couple<?> EMPTY = new Couple<>(null, null);

  @SuppressWarnings("unchecked")
  public static <T> Couple<T> getEmpty() {
    return (Couple<T>)EMPTY;
  }
}
