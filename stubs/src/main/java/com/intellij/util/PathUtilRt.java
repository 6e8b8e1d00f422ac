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

  /** The name with characters that file names cannot hold (and dots or spaces where not allowed) made '_'. */
  public static String suggestFileName(String text, boolean allowDots, boolean allowSpaces) {
    StringBuilder result = new StringBuilder();
    for (char c : text.toCharArray()) {
      boolean bad = "/\\:*?\"<>|".indexOf(c) >= 0 || Character.isISOControl(c) || (!allowDots && c == '.') || (!allowSpaces && c == ' ');
      result.append(bad ? '_' : c);
    }
    return result.toString();
  }
}
