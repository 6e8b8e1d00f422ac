/*
 * Formats and parses dates and times with one DateTimeFormatter, and turns parsed fields into a
 * value with the reader function, which the static timestamp, time, date, offsetDateTime and
 * offsetTime methods can serve as. Any runtime failure while reading gives null with the position
 * reset.
 */
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.function.Function;

/**
 * Dates and times written with a pattern of {@link DateTimeFormatter}: a SQL timestamp keeps its nanoseconds, a plain
 * date is read in the IDE's zone; the text read is made a value by the function given.
 */
public class TemporalFormatter implements Formatter {
  private final DateTimeFormatter myFormatter;
  private final Function<TemporalAccessor, Object> myReader;

  public TemporalFormatter(@NotNull DateTimeFormatter formatter, @NotNull Function<TemporalAccessor, Object> reader) {
    myFormatter = formatter;
    myReader = reader;
  }

  public @NotNull DateTimeFormatter getFormatter() {
    return myFormatter;
  }

  static @NotNull TemporalAccessor toTemporal(@NotNull Object value) {
    // Timestamp, Time and java.sql.Date extend java.util.Date, so they are tested before the
    // generic Date case; toLocalDateTime keeps nanoseconds that getTime drops.
    if (value instanceof Timestamp timestamp) return timestamp.toLocalDateTime();
    if (value instanceof Time time) return time.toLocalTime();
    if (value instanceof java.sql.Date date) return date.toLocalDate();
    // The millisecond instant is read in the JVM's default zone: midnight UTC becomes 02:00 in a
    // UTC+2 zone.
    if (value instanceof Date date) return LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
    if (value instanceof TemporalAccessor temporal) return temporal;
    throw new IllegalArgumentException("Not a date or time: " + value.getClass().getName());
  }

  @Override
  public @NotNull String format(@NotNull Object value) {
    return myFormatter.format(toTemporal(value));
  }

  @Override
  public @Nullable Object parse(@NotNull String text, @NotNull ParsePosition position) {
    int start = position.getIndex();
    try {
      // This parse does not need to reach the text's end; it moves the position past what it read
      // or throws DateTimeParseException.
      TemporalAccessor parsed = myFormatter.parse(text, position);
      return myReader.apply(parsed);
    }
    catch (RuntimeException e) {
      // Covers reader failures too, e.g. a date-only text given to timestamp, which throws after
      // the position had already moved.
      position.setIndex(start);
      position.setErrorIndex(start);
      return null;
    }
  }

  public static Object timestamp(TemporalAccessor t) {
    return Timestamp.valueOf(LocalDateTime.from(t));
  }

  public static Object time(TemporalAccessor t) {
    return Time.valueOf(LocalTime.from(t));
  }

  public static Object date(TemporalAccessor t) {
    return java.sql.Date.valueOf(LocalDate.from(t));
  }

  public static OffsetDateTime offsetDateTime(TemporalAccessor t) {
    return OffsetDateTime.from(t);
  }

  public static OffsetTime offsetTime(TemporalAccessor t) {
    return OffsetTime.from(t);
  }
}
