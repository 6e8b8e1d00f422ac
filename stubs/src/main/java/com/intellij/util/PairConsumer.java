// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface PairConsumer<T, U> {
  void consume(T t, U u);
}
