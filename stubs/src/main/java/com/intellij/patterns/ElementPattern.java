// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public interface ElementPattern<T> {
  default boolean accepts(Object o) {
    return false;
  }

  default boolean accepts(Object o, com.intellij.util.ProcessingContext context) {
    return accepts(o);
  }
}
