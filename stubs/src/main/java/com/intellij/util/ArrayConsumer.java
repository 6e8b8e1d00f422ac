// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** Takes arrays of values. */
public interface ArrayConsumer<T> {
  void consume(T[] values);
}
