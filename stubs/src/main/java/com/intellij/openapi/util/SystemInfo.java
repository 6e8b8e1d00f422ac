// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class SystemInfo {
  private static final String OS = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT);
  public static final boolean isWindows = OS.startsWith("windows");
  public static final boolean isMac = OS.startsWith("mac");
  public static final boolean isLinux = OS.startsWith("linux");
  public static final boolean isUnix = !isWindows;
  public static final boolean isFileSystemCaseSensitive = !isWindows && !isMac;
  public static final boolean isIbmJvm = System.getProperty("java.vm.vendor", "").contains("IBM");
}
