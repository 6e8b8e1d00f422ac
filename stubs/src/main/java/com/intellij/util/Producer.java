// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface Producer<T> {
  T produce();
}
