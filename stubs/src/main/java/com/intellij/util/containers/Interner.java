// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.concurrent.ConcurrentHashMap;

/** Hands back one kept instance for equal values. */
public class Interner<T> {
  private final ConcurrentHashMap<T, T> myMap = new ConcurrentHashMap<>();

  public static <T> Interner<T> createInterner() {
    return new Interner<>();
  }

  public static Interner<String> createStringInterner() {
    return new Interner<>();
  }

  public static <T> Interner<T> createWeakInterner() {
    return new Interner<>();
  }

  public T intern(T value) {
    T old = myMap.putIfAbsent(value, value);
    return old == null ? value : old;
  }
}
