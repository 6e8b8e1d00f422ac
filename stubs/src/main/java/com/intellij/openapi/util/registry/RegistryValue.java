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
}
