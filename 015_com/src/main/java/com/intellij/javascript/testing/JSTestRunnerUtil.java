package com.intellij.javascript.testing;

import org.jetbrains.annotations.NotNull;

public final class JSTestRunnerUtil {
  private static final String REGEXP_SPECIAL_CHARS = "\\^$.*+?()[]{}|";

  private JSTestRunnerUtil() {
  }

  /** Escapes {@code str} so that a JavaScript RegExp made of it matches it literally. */
  public static @NotNull String escapeJavaScriptRegexp(@NotNull String str) {
    return escapeJavaScriptRegexp(str, "");
  }

  /** As {@link #escapeJavaScriptRegexp(String)}, leaving the characters of {@code charsNotToEscape} as they are. */
  public static @NotNull String escapeJavaScriptRegexp(@NotNull String str, @NotNull String charsNotToEscape) {
    StringBuilder result = new StringBuilder(str.length());
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (REGEXP_SPECIAL_CHARS.indexOf(c) >= 0 && charsNotToEscape.indexOf(c) < 0) {
        result.append('\\');
      }
      result.append(c);
    }
    return result.toString();
  }
}
