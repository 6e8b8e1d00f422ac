package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.extractors.tz.TimeZonedTimestamp;
import org.jetbrains.annotations.NotNull;

import java.time.OffsetDateTime;

/** Makes a grid cell's value of a timestamp with time zone that was read. */
public class ZonedTimestampDelegate {
  public @NotNull Object wrap(@NotNull OffsetDateTime value) {
    return new TimeZonedTimestamp(value);
  }
}
