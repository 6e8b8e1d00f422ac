// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();

  default boolean hasUpToDateValue() {
    return false;
  }

  /** The provider that computes the value (null where the value has none). */
  default CachedValueProvider<T> getValueProvider() {
    return null;
  }
}
