// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class SystemProperties {
  public static String getUserHome() {
    return System.getProperty("user.home");
  }

  public static String getJavaHome() {
    return System.getProperty("java.home");
  }

  public static String getLineSeparator() {
    return System.lineSeparator();
  }

  /** Sets the system property, or clears it where the value is null. */
  public static void setProperty(String key, String value) {
    if (value == null) System.clearProperty(key); else System.setProperty(key, value);
  }

  public static String getUserName() {
    return System.getProperty("user.name");
  }

  public static boolean getBooleanProperty(String key, boolean defaultValue) {
    String value = System.getProperty(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  public static int getIntProperty(String key, int defaultValue) {
    return Integer.getInteger(key, defaultValue);
  }
}
