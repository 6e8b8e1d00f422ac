// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** A consumer that may be given null. */
public interface NullableConsumer<T> {
  void consume(T t);
}
