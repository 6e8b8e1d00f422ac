// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface Consumer<T> {
  void consume(T t);
}
