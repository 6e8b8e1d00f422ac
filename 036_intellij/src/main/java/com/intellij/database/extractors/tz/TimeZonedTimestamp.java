/*
 * Wraps an OffsetDateTime and turns it into a JDBC injection whose kind and text depend on the
 * database family. Vertica, Redshift and Snowflake get injections built straight from the
 * converted value. Every other family goes through a converter that first formats this object with
 * its own Formatter and then wraps that text in the matching injection. The converters are
 * stateless singletons and their formatters are static, so all instances share them.
 */
package com.intellij.database.extractors.tz;

import com.intellij.database.Dbms;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.remote.jdbc.JdbcInjection;
import com.intellij.database.run.ui.grid.editors.BoundaryValueResolver;
import com.intellij.database.run.ui.grid.editors.DataGridFormattersUtil;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.database.run.ui.grid.editors.ZonedTimestampDelegate;
import com.intellij.openapi.util.Comparing;

import java.text.ParsePosition;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.SignStyle;
import java.time.temporal.ChronoField;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class TimeZonedTimestamp extends TimeZonedValue<OffsetDateTime> {
  public TimeZonedTimestamp(@NotNull OffsetDateTime timestamp) {
    super(timestamp);
  }

  /**
   * Two instances are equal when both hold equal OffsetDateTime values. OffsetDateTime equality
   * compares both the local date-time and the offset, so the same instant written with +01:00 and
   * with +02:00 counts as different.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof TimeZonedTimestamp)) {
      return false;
    }
    else {
      TimeZonedTimestamp tstz = (TimeZonedTimestamp)obj;
      return Comparing.equal(tstz.getValue(), getValue());
    }
  }

  /**
   * Pairs a formatter with the injection for one family; in injection below, the text passed to
   * injection(String) is what getFormatter produced for this object.
   */
  private interface MyConverter {
    @NotNull JdbcInjection injection(@NotNull String timestamp);
    @NotNull Formatter getFormatter();
  }

  private static class PgConverter implements MyConverter {
    private static final PgConverter INSTANCE = new PgConverter();
    private static final Formatter FORMATTER = FormatterCreator.newZonedTimestampFormat(new ZonedTimestampDelegate(), BoundaryValueResolver.TIMESTAMP_TZ, 9);

    @Override
    public @NotNull JdbcInjection injection(@NotNull String timestamp) {
      return new JdbcInjection.PgTimestampInjection(timestamp);
    }

    @Override
    public @NotNull Formatter getFormatter() {
      return FORMATTER;
    }
  }

  private static class OraConverter implements MyConverter {
    private static final OraConverter INSTANCE = new OraConverter();

    @Override
    public @NotNull JdbcInjection injection(@NotNull String timestamp) {
      return new JdbcInjection.OraTimestampInjection(timestamp);
    }

    @Override
    public @NotNull Formatter getFormatter() {
      return MyFormatter.INSTANCE;
    }

    private static class MyFormatter implements Formatter {
      private static final Formatter INSTANCE = new MyFormatter();

      /**
       * Fixed-width layout with the year of era, nine nanosecond digits and an +hh:mm offset; a
       * value at 12:00 with 500 ms and offset +02:00 prints its time part as 12:00:00.500000000
       * +02:00. The year has no sign, so format adds the era separately.
       */
      private static final DateTimeFormatter FORMATTER = new DateTimeFormatterBuilder()
        .appendValue(ChronoField.YEAR_OF_ERA, 4, 4, SignStyle.NEVER)
        .appendLiteral("-")
        .appendValue(ChronoField.MONTH_OF_YEAR, 2, 2, SignStyle.NEVER)
        .appendLiteral("-")
        .appendValue(ChronoField.DAY_OF_MONTH, 2, 2, SignStyle.NEVER)
        .appendLiteral(" ")
        .appendValue(ChronoField.HOUR_OF_DAY, 2, 2, SignStyle.NEVER)
        .appendLiteral(":")
        .appendValue(ChronoField.MINUTE_OF_HOUR, 2, 2, SignStyle.NEVER)
        .appendLiteral(":")
        .appendValue(ChronoField.SECOND_OF_MINUTE, 2, 2, SignStyle.NEVER)
        .appendLiteral(".")
        .appendValue(ChronoField.NANO_OF_SECOND, 9, 9, SignStyle.NEVER)
        .appendLiteral(" ")
        .appendPattern("xxx").toFormatter(Locale.US);

      @Override
      public Object parse(String value) {throw new UnsupportedOperationException();}

      @Override
      public Object parse(String value, ParsePosition position) {throw new UnsupportedOperationException();}

      @Override
      public String format(Object value) {
        // Any value other than a TimeZonedTimestamp fails here with ClassCastException.
        OffsetDateTime offsetDateTime = ((TimeZonedTimestamp)value).getValue();
        String stringValue = FORMATTER.format(offsetDateTime);
        // ERA is 0 for years before year 1, where YEAR_OF_ERA counts backwards: proleptic year 0
        // prints as 0001 and year -5 as 0006, so the prefix turns the latter into -0006-....
        int era = offsetDateTime.get(ChronoField.ERA);
        // all dates, which has era 0 should be formatted with '-'
        return (era == 0 ? "-" : "") + stringValue;
      }
    }
  }

  private static class MsConverter implements MyConverter {
    private static final MsConverter INSTANCE = new MsConverter();
    private static final Formatter FORMATTER = FormatterCreator.newZonedTimestampFormat(Dbms.MSSQL, null, 6);

    @Override
    public @NotNull JdbcInjection injection(@NotNull String timestamp) {
      return new JdbcInjection.MsDateTimeOffsetInjection(timestamp);
    }

    @Override
    public @NotNull Formatter getFormatter() {
      return FORMATTER;
    }
  }

  /**
   * Checks run in order: Vertica or Redshift first, then Snowflake, and only then the converter
   * choice, so a family that matches an earlier test never reaches a converter.
   */
  @Override
  public @NotNull JdbcInjection injection(@NotNull Dbms family) {
    if (family.isVertica() || family == Dbms.REDSHIFT) {
      return new JdbcInjection.UtcTimestampInjection(DataGridFormattersUtil.fromOffsetDateTime(getValue()));
    }

    if (family == Dbms.SNOWFLAKE) {
      return new JdbcInjection.SFlakeTimestampInjection(DataGridFormattersUtil.fromOffsetDateTime(getValue()));
    }

    // Postgres is tested before Oracle; any family that is neither falls through to the SQL Server
    // converter and its date-time-offset injection.
    MyConverter converter = family.isPostgres() ? PgConverter.INSTANCE : family.isOracle() ? OraConverter.INSTANCE : MsConverter.INSTANCE;
    String timestamp = converter.getFormatter().format(this);
    return converter.injection(timestamp);
  }
}
