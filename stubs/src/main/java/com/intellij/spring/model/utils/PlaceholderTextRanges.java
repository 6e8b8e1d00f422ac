// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils;

import com.intellij.openapi.util.TextRange;

import java.util.LinkedHashSet;
import java.util.Set;

public class PlaceholderTextRanges {
  /** The ranges of the text between each prefix and the next suffix after it, in order of the prefixes. */
  public static Set<TextRange> getPlaceholderRanges(String text, String prefix, String suffix) {
    Set<TextRange> ranges = new LinkedHashSet<>();
    int start = text.indexOf(prefix);
    while (start >= 0) {
      int end = text.indexOf(suffix, start + prefix.length());
      if (end < 0) break;
      ranges.add(new TextRange(start + prefix.length(), end));
      start = text.indexOf(prefix, start + prefix.length());
    }
    return ranges;
  }
}
