/*
 * Builds the grid's number, date, time and timestamp formatters from java.time patterns in the
 * root locale. The small builders date, time and fraction are chained into DateTimeFormatters, and
 * TemporalFormatter pairs each with a conversion of the parsed value. Zoned forms are grouped into
 * a CompositeFormatter, one formatter per offset style. EraFormatter and BoundaryFormatter each
 * wrap another formatter, to rewrite years before 1 or to read values through a resolver.
 */
package com.intellij.database.extractors;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.extractors.tz.TimeZonedTime;
import com.intellij.database.run.ui.grid.editors.BoundaryValueResolver;
import com.intellij.database.run.ui.grid.editors.CompositeFormatter;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.database.run.ui.grid.editors.NumberFormatter;
import com.intellij.database.run.ui.grid.editors.TemporalFormatter;
import com.intellij.database.run.ui.grid.editors.ZonedTimestampDelegate;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParsePosition;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The grid's formatters of numbers, dates and times: ISO dates ({@code 2024-05-01}), times with as many fraction
 * digits as the column's scale, an era ({@code BC}) where the database has dates before year 1, and zoned values
 * with their offset ({@code +03:00}, or {@code +03} in the short forms).
 */
public final class FormatterCreator {
  private FormatterCreator() {
  }

  public static @NotNull NumberFormatter newDecimalFormat() {
    return new NumberFormatter("0.###");
  }

  public static @NotNull NumberFormatter newFloatFormat() {
    return new NumberFormatter("0.###");
  }

  /** Whether the database keeps dates before year 1, written with their era. */
  public static boolean supportsEra(@Nullable Dbms dbms) {
    // Only PostgreSQL qualifies, and a null dbms gives false.
    return dbms != null && dbms.isPostgres();
  }

  private static void fraction(@NotNull DateTimeFormatterBuilder builder, int scale) {
    // A scale of 0 or less writes no fraction. Otherwise up to min(scale, 9) digits follow a
    // decimal point, nine being all that nanoseconds hold, and trailing zeros are dropped; with
    // scale 6, half a second is written as .5.
    if (scale > 0) builder.appendFraction(ChronoField.NANO_OF_SECOND, 0, Math.min(scale, 9), true);
  }

  private static @NotNull DateTimeFormatterBuilder date() {
    // uuuu is the proleptic year, so 1 BC is year 0 and earlier years are negative, which
    // EraFormatter relies on; letters are matched in any case when parsing.
    return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("uuuu-MM-dd");
  }

  private static @NotNull DateTimeFormatterBuilder time(@NotNull DateTimeFormatterBuilder builder, int scale) {
    builder.appendPattern("HH:mm:ss");
    fraction(builder, scale);
    return builder;
  }

  private static @NotNull DateTimeFormatter build(@NotNull DateTimeFormatterBuilder builder) {
    // Locale.ROOT keeps digits and text the same whatever the user's locale is.
    return builder.toFormatter(Locale.ROOT);
  }

  public static @NotNull Formatter newDateFormatter() {
    return new TemporalFormatter(build(date()), TemporalFormatter::date);
  }

  public static @NotNull Formatter newEraDateFormatter(@NotNull Dbms dbms, @Nullable DataConsumer.Column column) {
    return new EraFormatter(newDateFormatter());
  }

  public static @NotNull Formatter newDateFormatWithTime() {
    // Keeps at most three fraction digits, whatever the column's scale.
    return new TemporalFormatter(build(time(date().appendLiteral(' '), 3)), TemporalFormatter::timestamp);
  }

  public static @NotNull Formatter newTimeFormat() {
    return new TemporalFormatter(build(time(new DateTimeFormatterBuilder(), 0)), TemporalFormatter::time);
  }

  public static @NotNull Formatter newTimestampFormat(int scale) {
    return new TemporalFormatter(build(time(date().appendLiteral(' '), scale)), TemporalFormatter::timestamp);
  }

  public static @NotNull Formatter newEraTimestampFormat(@NotNull Dbms dbms, @Nullable DataConsumer.Column column, int scale) {
    return new EraFormatter(newTimestampFormat(scale));
  }

  private static @NotNull Formatter zonedTime(int scale, @NotNull String offset) {
    // An offset of zero is written as Z, and the parsed value is turned into an offset time
    // wrapped as a TimeZonedTime.
    return new TemporalFormatter(build(time(new DateTimeFormatterBuilder(), scale).appendOffset(offset, "Z")),
                                 t -> new TimeZonedTime(TemporalFormatter.offsetTime(t)));
  }

  public static @NotNull CompositeFormatter newZonedTimeFormat(int scale) {
    // +HH:MM always writes the minutes, as in +03:00, while +HH writes only the hour, as in +03.
    return new CompositeFormatter(List.of(zonedTime(scale, "+HH:MM"), zonedTime(scale, "+HH")));
  }

  public static @NotNull Formatter newShortZonedTimeFormat(int scale) {
    // +HH:mm writes the minutes only when they are not zero, so +03:00 becomes +03 while +05:30
    // stays as it is.
    return new CompositeFormatter(List.of(zonedTime(scale, "+HH:mm"), zonedTime(scale, "+HH:MM")));
  }

  private static @NotNull Formatter zonedTimestamp(@NotNull ZonedTimestampDelegate delegate, int scale, @NotNull String offset) {
    return new TemporalFormatter(build(time(date().appendLiteral(' '), scale).appendOffset(offset, "Z")),
                                 t -> delegate.wrap(TemporalFormatter.offsetDateTime(t)));
  }

  /** Zoned timestamps as the database writes them; PostgreSQL's boundary dates read as their words. */
  public static @NotNull CompositeFormatter newZonedTimestampFormat(@NotNull Dbms dbms, @Nullable DataConsumer.Column column, int scale) {
    // Only PostgreSQL gets a boundary resolver; for other databases only the two offset forms are
    // built.
    return newZonedTimestampFormat(new ZonedTimestampDelegate(), dbms.isPostgres() ? BoundaryValueResolver.TIMESTAMP_TZ : null, scale);
  }

  public static @NotNull CompositeFormatter newZonedTimestampFormat(@NotNull ZonedTimestampDelegate delegate,
                                                                    @Nullable BoundaryValueResolver resolver,
                                                                    int scale) {
    List<Formatter> formatters = new ArrayList<>();
    formatters.add(zonedTimestamp(delegate, scale, "+HH:MM"));
    formatters.add(zonedTimestamp(delegate, scale, "+HH"));
    // The boundary formatter writes with the first, +HH:MM formatter, so only its reading differs.
    if (resolver != null) formatters.add(new BoundaryFormatter(resolver, formatters.get(0)));
    return new CompositeFormatter(formatters);
  }

  public static @NotNull Formatter newShortEraZonedTimestampFormat(int scale) {
    return new EraFormatter(new CompositeFormatter(List.of(zonedTimestamp(new ZonedTimestampDelegate(), scale, "+HH:mm"),
                                                           zonedTimestamp(new ZonedTimestampDelegate(), scale, "+HH:MM"))));
  }

  /** Writes with the formatter given and reads the boundary dates' words. */
  private static final class BoundaryFormatter implements Formatter {
    private final BoundaryValueResolver myResolver;
    private final Formatter myFormatter;

    BoundaryFormatter(@NotNull BoundaryValueResolver resolver, @NotNull Formatter formatter) {
      myResolver = resolver;
      myFormatter = formatter;
    }

    @Override
    public @NotNull String format(@NotNull Object value) {
      return myFormatter.format(value);
    }

    @Override
    public @Nullable Object parse(@NotNull String text, @NotNull ParsePosition position) {
      // The resolver sees all the text from the position on, and a match consumes the rest of the
      // text.
      Object value = myResolver.resolve(text.substring(position.getIndex()));
      if (value != null) position.setIndex(text.length());
      return value;
    }
  }

  /** A date before year 1 is written as the year counted back with {@code BC} after it; such text is read back so. */
  private static final class EraFormatter implements Formatter {
    private final Formatter myFormatter;

    EraFormatter(@NotNull Formatter formatter) {
      myFormatter = formatter;
    }

    @Override
    public @NotNull String format(@NotNull Object value) {
      String text = myFormatter.format(value);
      // The search starts at index 1 so that a negative year's leading minus sign is not taken as
      // the end of the year.
      int end = text.indexOf('-', 1);
      int year = Integer.parseInt(text.substring(0, end));
      if (year > 0) return text;
      // Year 0 is 1 BC and year -1 is 2 BC; for example, -0001-05-01 is written as 0002-05-01 BC.
      return String.format(Locale.ROOT, "%04d", 1 - year) + text.substring(end) + " BC";
    }

    @Override
    public @Nullable Object parse(@NotNull String text, @NotNull ParsePosition position) {
      String rest = text.substring(position.getIndex());
      // Text without the BC suffix goes to the wrapped formatter unchanged.
      if (!rest.endsWith(" BC")) return myFormatter.parse(text, position);
      String body = rest.substring(0, rest.length() - 3);
      int end = body.indexOf('-');
      // No dash, or a dash at the start, leaves no year to convert, so nothing is read.
      if (end <= 0) return null;
      int year = 1 - Integer.parseInt(body.substring(0, end));
      // Converts back to the proleptic year: 0002 gives 1 - 2 = -1, hence -0001-05-01, while 0001
      // gives year 0, written 0000 with no sign.
      String astronomical = (year < 0 ? "-" : "") + String.format(Locale.ROOT, "%04d", Math.abs(year)) + body.substring(end);
      ParsePosition p = new ParsePosition(0);
      Object value = myFormatter.parse(astronomical, p);
      // The position moves past the whole text, BC included, only when the converted text was read
      // to its end; otherwise it stays where it was, though the value is still returned.
      if (value != null && p.getIndex() == astronomical.length()) position.setIndex(text.length());
      return value;
    }
  }
}
