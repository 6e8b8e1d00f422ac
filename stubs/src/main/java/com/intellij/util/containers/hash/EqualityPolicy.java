// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers.hash;

/** How keys are hashed and compared: by default by their own hashCode and equals. */
public interface EqualityPolicy<T> {
  default int getHashCode(T value) {
    return java.util.Objects.hashCode(value);
  }

  default boolean isEqual(T val1, T val2) {
    return java.util.Objects.equals(val1, val2);
  }
}
