package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

/** Small string helpers. */
public final class StringFun {
  private StringFun() {
  }

  /** The string repeated the given number of times (none where the number is not positive). */
  /** The group of the pattern's first match in the text; null where it does not match. */
  public static @org.jetbrains.annotations.Nullable String extract(@NotNull String text, @NotNull kotlin.text.Regex pattern, int group) {
    kotlin.text.MatchResult match = pattern.find(text, 0);
    return match == null ? null : match.getGroupValues().get(group);
  }

  public static @NotNull String replicate(@NotNull String s, int times) {
    return times <= 0 ? "" : s.repeat(times);
  }

  /** The string between the prefix and the suffix; none where there is no string. */
  public static @org.jetbrains.annotations.Nullable String decorate(@org.jetbrains.annotations.Nullable String s,
                                                                    @NotNull String prefix, @NotNull String suffix) {
    return s == null ? null : prefix + s + suffix;
  }

  /** The first string where it differs from the second; none where they are the same. */
  public static @org.jetbrains.annotations.Nullable String notSame(@org.jetbrains.annotations.Nullable String s,
                                                                   @org.jetbrains.annotations.Nullable String other) {
    return java.util.Objects.equals(s, other) ? null : s;
  }
}
