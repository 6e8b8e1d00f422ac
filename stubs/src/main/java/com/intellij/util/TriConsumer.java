// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

@FunctionalInterface
public interface TriConsumer<A, B, C> {
  void accept(A a, B b, C c);
}
