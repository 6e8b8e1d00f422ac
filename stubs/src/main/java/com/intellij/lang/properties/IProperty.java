// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties;

public interface IProperty {
  default String getKey() {
    return null;
  }

  default String getValue() {
    return null;
  }
}
