package com.intellij.psi.css.impl;

import org.jetbrains.annotations.NotNull;

/**
 * Backslash escapes in CSS identifiers: "\31 0" or "\.a" in the source stand for "10" and ".a" in
 * the name.
 */
public final class CssEscapeUtil {
  private CssEscapeUtil() {
  }

  /**
   * Replaces each escape by the character it stands for. A hex escape takes up to six hex digits
   * and one following white space; any other escaped character stands for itself.
   */
  @NotNull
  public static String unescapeCssString(@NotNull String text) {
    if (text.indexOf('\\') < 0) return text;
    StringBuilder result = new StringBuilder(text.length());
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (c != '\\' || i + 1 == text.length()) {
        result.append(c);
        i++;
        continue;
      }
      int start = i + 1;
      int end = start;
      while (end < text.length() && end - start < 6 && Character.digit(text.charAt(end), 16) >= 0) end++;
      if (end == start) {
        result.append(text.charAt(start));
        i = start + 1;
        continue;
      }
      result.appendCodePoint(Integer.parseInt(text.substring(start, end), 16));
      i = end < text.length() && Character.isWhitespace(text.charAt(end)) ? end + 1 : end;
    }
    return result.toString();
  }

  /**
   * Escapes the characters that may not stand in an identifier as written: everything but letters,
   * digits, '-', '_' and non-ASCII characters, and a digit at the start.
   */
  @NotNull
  public static String escapeSpecialCssChars(@NotNull String name) {
    StringBuilder result = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (i == 0 && Character.isDigit(c)) {
        result.append('\\').append(Integer.toHexString(c)).append(' ');
      }
      else if (Character.isLetterOrDigit(c) || c == '-' || c == '_' || c > 0x7f) {
        result.append(c);
      }
      else {
        result.append('\\').append(c);
      }
    }
    return result.toString();
  }
}
