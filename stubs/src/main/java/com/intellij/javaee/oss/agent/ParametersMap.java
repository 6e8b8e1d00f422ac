// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.agent;

public interface ParametersMap {
  String get(String name);

  default void put(String name, String value) {
  }

  /** The parameters as text, to be read back by the implementation's own load. */
  default String save() {
    return "";
  }
}
