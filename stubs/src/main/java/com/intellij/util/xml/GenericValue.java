// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public interface GenericValue<T> {
  default T getValue() {
    return null;
  }

  default String getStringValue() {
    return null;
  }

  default void setStringValue(String value) {
  }
}
