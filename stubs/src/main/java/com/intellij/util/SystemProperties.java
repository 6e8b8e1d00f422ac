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
}
