// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

/** How a map compares its keys. */
public interface HashingStrategy<T> {
  int hashCode(T object);

  boolean equals(T o1, T o2);

  /** Keys compared by identity. */
  static <T> HashingStrategy<T> identity() {
    return new HashingStrategy<>() {
      @Override
      public int hashCode(T object) {
        return System.identityHashCode(object);
      }

      @Override
      public boolean equals(T o1, T o2) {
        return o1 == o2;
      }
    };
  }
}
