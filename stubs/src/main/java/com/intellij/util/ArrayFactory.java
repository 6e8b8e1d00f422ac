// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface ArrayFactory<T> extends java.util.function.IntFunction<T[]> {

  T[] create(int count);

  @Override
  default T[] apply(int count) {
    return create(count);
  }
}
