// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.registry;

/** One registry key, over the system property of its name. */
public class RegistryValue {
  private final String myKey;

  RegistryValue(String key) {
    myKey = key;
  }

  public void setValue(boolean value) {
    System.setProperty(myKey, String.valueOf(value));
  }

  /** The value of the system property of the key's name, or empty where none is set. */
  public String asString() {
    return System.getProperty(myKey, "");
  }

  public boolean asBoolean() {
    return Boolean.parseBoolean(asString());
  }

  /** For a key whose value is one of several options: whether the chosen one is {@code option}. */
  public boolean isOptionEnabled(String option) {
    return option.equals(asString());
  }
}
