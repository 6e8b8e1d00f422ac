// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils;

import com.intellij.util.PairProcessor;

public class SpringReferenceUtils {
  /**
   * Hands each non-blank part of the text between delimiters, trimmed, to the processor with its offset in the
   * text; stops when the processor answers false.
   */
  public static boolean processSeparatedString(String str, String delimiter, PairProcessor<String, Integer> processor) {
    if (str == null) return true;
    int start = 0;
    while (start <= str.length()) {
      int end = str.indexOf(delimiter, start);
      if (end < 0) end = str.length();
      String part = str.substring(start, end);
      String trimmed = part.trim();
      if (!trimmed.isEmpty() && !processor.process(trimmed, start + part.indexOf(trimmed))) return false;
      start = end + delimiter.length();
    }
    return true;
  }
}
