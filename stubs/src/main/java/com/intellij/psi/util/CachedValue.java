// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();

  default boolean hasUpToDateValue() {
    return false;
  }
}
