package com.intellij.lang.javascript;

import com.intellij.lang.javascript.psi.JSLiteralExpressionKind;
import java.math.BigInteger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The values of numeric literals as JavaScript reads them: decimal, hex, octal and binary, and BigInt literals ({@code 10n}). */
public final class JSNumberParser {
  private JSNumberParser() {
  }

  /**
   * The value of a numeric literal's text, null where it is none. With separators allowed, {@code 1_000} reads as 1000
   * (as in code); without, only plain numbers read (as a property name does).
   */
  public static @Nullable Double tryParseNumericValue(@NotNull String text, boolean allowSeparators) {
    String s = text.trim();
    if (allowSeparators) {
      if (s.startsWith("_") || s.endsWith("_") || s.contains("__")) return null;
      s = s.replace("_", "");
    }
    if (s.isEmpty()) return null;
    try {
      String lower = s.toLowerCase();
      if (lower.startsWith("0x")) return parseUnsignedValue(s.substring(2), 16);
      if (lower.startsWith("0o")) return parseUnsignedValue(s.substring(2), 8);
      if (lower.startsWith("0b")) return parseUnsignedValue(s.substring(2), 2);
      if (s.length() > 1 && s.charAt(0) == '0' && s.chars().allMatch(c -> c >= '0' && c <= '7')) return parseUnsignedValue(s, 8);
      if (lower.equals("infinity")) return Double.POSITIVE_INFINITY;
      if (lower.endsWith("d") || lower.endsWith("f") || lower.contains("infinity") || lower.contains("nan")) return null;
      return Double.parseDouble(s);
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  private static double parseUnsignedValue(@NotNull String digits, int radix) {
    if (digits.startsWith("-")) throw new NumberFormatException(digits);
    return new BigInteger(digits, radix).doubleValue();
  }

  /** The value of a BigInt literal ({@code 10n}, {@code 0xffn}), null where the text is none. */
  public static @Nullable BigInteger tryParseBigInt(@NotNull String text) {
    String s = text.trim().replace("_", "");
    if (!s.endsWith("n")) return null;
    s = s.substring(0, s.length() - 1);
    try {
      String lower = s.toLowerCase();
      if (lower.startsWith("0x")) return new BigInteger(s.substring(2), 16);
      if (lower.startsWith("0o")) return new BigInteger(s.substring(2), 8);
      if (lower.startsWith("0b")) return new BigInteger(s.substring(2), 2);
      return new BigInteger(s);
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  /** The same, for a literal of the kind (a BigInt kind's text with or without its {@code n}). */
  public static @Nullable BigInteger tryParseBigInt(@NotNull String text, @NotNull JSLiteralExpressionKind kind) {
    if (!kind.isBigInteger()) return null;
    String s = text.trim();
    return tryParseBigInt(s.endsWith("n") ? s : s + "n");
  }
}
