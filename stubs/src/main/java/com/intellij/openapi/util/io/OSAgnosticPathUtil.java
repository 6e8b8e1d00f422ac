// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.io;

public class OSAgnosticPathUtil {
  /** A path from a root: "/..." or a drive letter with a separator, "C:/..." or "C:\...". */
  public static boolean isAbsolute(String path) {
    if (path.startsWith("/") || path.startsWith("\\")) return true;
    return path.length() > 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':' && (path.charAt(2) == '/' || path.charAt(2) == '\\');
  }
}
