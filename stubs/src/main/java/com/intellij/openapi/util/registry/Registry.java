// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.registry;

/** Registry keys read from system properties of the same name; unset keys are off or empty. */
public class Registry {
  public static RegistryValue get(String key) {
    return new RegistryValue(key);
  }

  public static boolean is(String key) {
    return Boolean.getBoolean(key);
  }

  /** As above; an unset key gives the default. */
  public static boolean is(String key, boolean defaultValue) {
    String value = System.getProperty(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  public static String stringValue(String key) {
    return System.getProperty(key, "");
  }

  public static int intValue(String key, int defaultValue) {
    return Integer.getInteger(key, defaultValue);
  }

  /** The key's value, set as a system property; 0 where it is not set. */
  public static int intValue(String key) {
    return intValue(key, 0);
  }
}
