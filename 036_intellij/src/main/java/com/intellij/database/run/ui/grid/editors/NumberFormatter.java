/*
 * Wraps one DecimalFormat built with root-locale symbols, so the decimal mark is a point whatever
 * the default locale, with grouping off. Every method is synchronized on the instance since
 * DecimalFormat keeps mutable state; the setters change how later format and parse calls behave.
 */
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Locale;

/** Numbers as the grid writes them: a point for the decimals, no grouping; its digits can be set. */
public class NumberFormatter implements Formatter {
  private final DecimalFormat myFormat;

  public NumberFormatter(@NotNull String pattern) {
    myFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
    // Without this a pattern such as "#,##0.##" would write 1234.5 as 1,234.5; here it gives
    // 1234.5.
    myFormat.setGroupingUsed(false);
  }

  @Override
  public synchronized @NotNull String format(@NotNull Object value) {
    return myFormat.format(value);
  }

  @Override
  public synchronized @Nullable Object parse(@NotNull String text, @NotNull ParsePosition position) {
    return myFormat.parse(text, position);
  }

  /**
   * When on, parse returns BigDecimal rather than Long or Double.
   */
  public synchronized void setParseBigDecimal(boolean value) {
    myFormat.setParseBigDecimal(value);
  }

  public synchronized void setParseIntegerOnly(boolean value) {
    myFormat.setParseIntegerOnly(value);
  }

  public synchronized void setMinimumFractionDigits(int digits) {
    myFormat.setMinimumFractionDigits(digits);
  }

  public synchronized void setMaximumFractionDigits(int digits) {
    myFormat.setMaximumFractionDigits(digits);
  }

  public synchronized void setMinimumIntegerDigits(int digits) {
    myFormat.setMinimumIntegerDigits(digits);
  }
}
