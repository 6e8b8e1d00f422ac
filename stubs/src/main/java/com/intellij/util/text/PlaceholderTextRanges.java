// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

import com.intellij.openapi.util.TextRange;

import java.util.LinkedHashSet;
import java.util.Set;

public class PlaceholderTextRanges {
  /** The ranges between each prefix and the next suffix after it (the delimiters left out), in order. */
  public static Set<TextRange> getPlaceholderRanges(String s, String prefix, String suffix) {
    Set<TextRange> result = new LinkedHashSet<>();
    int from = 0;
    while (true) {
      int start = s.indexOf(prefix, from);
      if (start < 0) break;
      int end = s.indexOf(suffix, start + prefix.length());
      if (end < 0) break;
      result.add(new TextRange(start + prefix.length(), end));
      from = end + suffix.length();
    }
    return result;
  }
}
