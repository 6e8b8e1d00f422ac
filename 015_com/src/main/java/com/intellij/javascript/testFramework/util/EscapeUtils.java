package com.intellij.javascript.testFramework.util;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class EscapeUtils {
  private EscapeUtils() {
  }

  /** Splits {@code str} at each {@code separator} not escaped by a backslash; a backslash takes the next char as it is. */
  public static @NotNull List<String> split(@NotNull String str, char separator) {
    List<String> result = new ArrayList<>();
    StringBuilder part = new StringBuilder();
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (c == '\\' && i + 1 < str.length()) {
        part.append(str.charAt(++i));
      }
      else if (c == separator) {
        result.add(part.toString());
        part.setLength(0);
      }
      else {
        part.append(c);
      }
    }
    result.add(part.toString());
    return result;
  }
}
