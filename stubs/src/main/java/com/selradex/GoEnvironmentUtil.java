// Stand-in for the host platform: only what the parts call.
package com.selradex;

public class GoEnvironmentUtil {
  /** The file name of a built binary: ".exe" is added for Windows. */
  public static String getBinaryFileNameForPath(String path, boolean isWindows) {
    return isWindows && !path.endsWith(".exe") ? path + ".exe" : path;
  }
}
