// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

@FunctionalInterface
public interface ThrowablePairConsumer<A, B, E extends Throwable> {
  void consume(A a, B b) throws E;
}
