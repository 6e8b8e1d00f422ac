// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** Helpers of URIs and paths. */
public class UriUtil {
  /** The path without the slashes at its end. */
  public static String trimTrailingSlashes(String path) {
    int end = path.length();
    while (end > 0 && path.charAt(end - 1) == '/') end--;
    return path.substring(0, end);
  }
}
