// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.text;

/** Splits text into lines at \n, \r\n or \r. */
public class LineTokenizer {
  public static String[] tokenize(CharSequence chars, boolean includeSeparators) {
    java.util.List<String> lines = new java.util.ArrayList<>();
    int start = 0;
    int length = chars.length();
    for (int i = 0; i < length; i++) {
      char c = chars.charAt(i);
      if (c != '\n' && c != '\r') continue;
      int end = i;
      if (c == '\r' && i + 1 < length && chars.charAt(i + 1) == '\n') i++;
      lines.add(chars.subSequence(start, includeSeparators ? i + 1 : end).toString());
      start = i + 1;
    }
    if (start < length) lines.add(chars.subSequence(start, length).toString());
    return lines.toArray(new String[0]);
  }
}
