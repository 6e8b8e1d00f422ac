package com.intellij.database.extractors.tz;

import com.intellij.database.Dbms;
import com.intellij.database.remote.jdbc.JdbcInjection;
import org.jetbrains.annotations.NotNull;

import java.time.OffsetTime;

/** A time of day with its offset from UTC; bound as its ISO text, which the server reads as the column's type. */
public class TimeZonedTime extends TimeZonedValue<OffsetTime> {
  public TimeZonedTime(@NotNull OffsetTime time) {
    super(time);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof TimeZonedTime t && t.getValue().equals(getValue());
  }

  @Override
  public @NotNull JdbcInjection injection(@NotNull Dbms family) {
    String text = getValue().toString();
    return family.isPostgres() ? new JdbcInjection.PgTimestampInjection(text) : new JdbcInjection.TextInjection(text);
  }
}
