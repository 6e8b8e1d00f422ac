// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.util.Version;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionUtil {
  private VersionUtil() {
  }

  /** The version in the first group of the first pattern that the whole text matches; null where none does. */
  public static Version parseVersion(String text, Pattern... patterns) {
    for (Pattern pattern : patterns) {
      Matcher m = pattern.matcher(text);
      if (m.matches()) return Version.parseVersion(m.group(1));
    }
    return null;
  }
}
