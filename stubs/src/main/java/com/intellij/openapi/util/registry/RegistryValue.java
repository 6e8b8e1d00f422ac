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
    for (RegistryValueListener listener : myListeners) listener.afterValueChanged(this);
  }

  /** The value of the system property of the key's name, or empty where none is set. */
  public String asString() {
    return System.getProperty(myKey, "");
  }

  public boolean asBoolean() {
    return Boolean.parseBoolean(asString());
  }

  public int asInteger() {
    try {
      return Integer.parseInt(asString().trim());
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  /** Listeners hear of changes made through setValue until the parent is disposed. */
  public void addListener(RegistryValueListener listener, com.intellij.openapi.Disposable parent) {
    myListeners.add(listener);
  }

  private final java.util.List<RegistryValueListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();


  /** For a key whose value is one of several options: whether the chosen one is {@code option}. */
  public boolean isOptionEnabled(String option) {
    return option.equals(asString());
  }
}
