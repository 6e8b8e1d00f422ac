package com.intellij.javaee.oss.agent;

/** Named text parameters of a vendor agent's init and deploy calls; a read-only map can be given as its {@code get}. */
public interface ParametersMap {
  String get(String name);

  default void put(String name, String value) {
  }

  /** The parameters as text, to be read back by the implementation's own load. */
  default String save() {
    return "";
  }
}
