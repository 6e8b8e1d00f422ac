// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.Objects;

/** Two values whose order does not count: (a, b) equals (b, a). */
public class UnorderedPair<T> {
  public final T first;
  public final T second;

  public UnorderedPair(T first, T second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof UnorderedPair<?> p)) return false;
    return Objects.equals(first, p.first) && Objects.equals(second, p.second) || Objects.equals(first, p.second) && Objects.equals(second, p.first);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(first) + Objects.hashCode(second);
  }
}
