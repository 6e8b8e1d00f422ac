package com.intellij.database.csv;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Objects;

/**
 * How one record of a CSV-like text is written: the text before and after it, the values' separator and the
 * records' separator, the text that stands for a null, the quotes a value may be put in (each with its escaped
 * forms inside a quoted value), when values are quoted, and whether unquoted values lose their outer blanks.
 */
public final class CsvRecordFormat {
  /** When a written value is put in quotes. */
  public enum QuotationPolicy {
    NEVER, AS_NEEDED, ALWAYS
  }

  /** A pair of quotes and how each is written inside a quoted value. */
  public static final class Quotes {
    public final @NotNull String leftQuote;
    public final @NotNull String rightQuote;
    public final @NotNull String leftQuoteEscaped;
    public final @NotNull String rightQuoteEscaped;

    public Quotes(@NotNull String leftQuote, @NotNull String rightQuote,
                  @NotNull String leftQuoteEscaped, @NotNull String rightQuoteEscaped) {
      this.leftQuote = leftQuote;
      this.rightQuote = rightQuote;
      this.leftQuoteEscaped = leftQuoteEscaped;
      this.rightQuoteEscaped = rightQuoteEscaped;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Quotes q && leftQuote.equals(q.leftQuote) && rightQuote.equals(q.rightQuote) &&
             leftQuoteEscaped.equals(q.leftQuoteEscaped) && rightQuoteEscaped.equals(q.rightQuoteEscaped);
    }

    @Override
    public int hashCode() {
      return Objects.hash(leftQuote, rightQuote, leftQuoteEscaped, rightQuoteEscaped);
    }
  }

  public final @NotNull String prefix;
  public final @NotNull String suffix;
  public final @Nullable String nullText;
  public final @NotNull List<Quotes> quotes;
  public final @NotNull QuotationPolicy quotationPolicy;
  public final @NotNull String valueSeparator;
  public final @NotNull String recordSeparator;
  public final boolean trimWhitespace;

  public CsvRecordFormat(@NotNull String prefix,
                         @NotNull String suffix,
                         @Nullable String nullText,
                         @NotNull List<Quotes> quotes,
                         @NotNull QuotationPolicy quotationPolicy,
                         @NotNull String valueSeparator,
                         @NotNull String recordSeparator,
                         boolean trimWhitespace) {
    this.prefix = prefix;
    this.suffix = suffix;
    this.nullText = nullText;
    this.quotes = List.copyOf(quotes);
    this.quotationPolicy = quotationPolicy;
    this.valueSeparator = valueSeparator;
    this.recordSeparator = recordSeparator;
    this.trimWhitespace = trimWhitespace;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CsvRecordFormat f && prefix.equals(f.prefix) && suffix.equals(f.suffix) &&
           Objects.equals(nullText, f.nullText) && quotes.equals(f.quotes) && quotationPolicy == f.quotationPolicy &&
           valueSeparator.equals(f.valueSeparator) && recordSeparator.equals(f.recordSeparator) &&
           trimWhitespace == f.trimWhitespace;
  }

  @Override
  public int hashCode() {
    return Objects.hash(prefix, suffix, nullText, quotes, quotationPolicy, valueSeparator, recordSeparator, trimWhitespace);
  }
}
