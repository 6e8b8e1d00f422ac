// Stand-in for the host platform: only what the parts call.
package com.selradex;

public class GoOsManager {
  private static final String OS = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT);

  public static boolean isMac() {
    return OS.startsWith("mac");
  }

  public static boolean isLinux() {
    return OS.startsWith("linux");
  }

  public static boolean isWindows() {
    return OS.startsWith("windows");
  }
}
