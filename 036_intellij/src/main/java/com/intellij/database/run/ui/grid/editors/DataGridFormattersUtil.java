package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;

import java.sql.Timestamp;
import java.time.OffsetDateTime;

public final class DataGridFormattersUtil {
  private DataGridFormattersUtil() {
  }

  /** The instant of the date-time, as a SQL timestamp. */
  public static @NotNull Timestamp fromOffsetDateTime(@NotNull OffsetDateTime value) {
    return Timestamp.from(value.toInstant());
  }
}
