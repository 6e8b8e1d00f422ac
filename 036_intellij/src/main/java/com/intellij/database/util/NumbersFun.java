/*
 * Compares numbers by value across boxed types. Non-finite floating values are compared as
 * doubles. Everything else becomes a BigDecimal and is compared with compareTo, which ignores
 * scale, so 2.0 equals 2.
 */
package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;

/** Small number helpers. */
public final class NumbersFun {
  private NumbersFun() {
  }

  /** Whether two numbers have the same value, whatever their types (an Integer 0 and a Long 0 are equal). */
  public static boolean valueIsEqualTo(@NotNull Number value, @NotNull Number other) {
    if (isNonFinite(value) || isNonFinite(other)) {
      // An infinity matches only an infinity of the same sign; NaN never matches, because NaN ==
      // NaN is false.
      return isNonFinite(value) && isNonFinite(other) && value.doubleValue() == other.doubleValue();
    }
    return toBigDecimal(value).compareTo(toBigDecimal(other)) == 0;
  }

  private static boolean isNonFinite(@NotNull Number n) {
    return (n instanceof Double || n instanceof Float) && !Double.isFinite(n.doubleValue());
  }

  private static @NotNull BigDecimal toBigDecimal(@NotNull Number n) {
    if (n instanceof BigDecimal) return (BigDecimal)n;
    if (n instanceof java.math.BigInteger) return new BigDecimal((java.math.BigInteger)n);
    if (n instanceof Double || n instanceof Float) return BigDecimal.valueOf(n.doubleValue());
    return BigDecimal.valueOf(n.longValue());
  }
}
