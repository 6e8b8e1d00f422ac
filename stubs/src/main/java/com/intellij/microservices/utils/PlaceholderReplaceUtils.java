// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.utils;

/** Replacing the placeholders of a URL. */
public final class PlaceholderReplaceUtils {
  private PlaceholderReplaceUtils() {
  }

  /** The URL with each placeholder, from its prefix to the next suffix, replaced by the replacement; an unclosed one stays. */
  public static String substituteUrlVariables(String url, String prefix, String suffix, String replacement) {
    StringBuilder result = new StringBuilder();
    int from = 0;
    while (true) {
      int start = url.indexOf(prefix, from);
      int end = start < 0 ? -1 : url.indexOf(suffix, start + prefix.length());
      if (end < 0) break;
      result.append(url, from, start).append(replacement);
      from = end + suffix.length();
    }
    return result.append(url.substring(from)).toString();
  }
}
