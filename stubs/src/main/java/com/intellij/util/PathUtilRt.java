// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public final class PathUtilRt {
  private PathUtilRt() {
  }

  /** The last name of a path, either separator, a trailing one ignored. */
  public static String getFileName(String path) {
    int end = path.length();
    while (end > 1 && (path.charAt(end - 1) == '/' || path.charAt(end - 1) == '\\')) end--;
    int start = Math.max(path.lastIndexOf('/', end - 1), path.lastIndexOf('\\', end - 1)) + 1;
    return path.substring(start, end);
  }
}
