package com.intellij.database.dataSource;

import org.jetbrains.annotations.NotNull;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/** Helpers of the data-source screens and of the consoles' output. */
public final class DataSourceUiUtil {
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("'['HH:mm:ss']' ");

  private DataSourceUiUtil() {
  }

  /** The time of day, as the prefix of a console line: "[12:03:45] ". */
  public static @NotNull String currentTime() {
    return LocalTime.now().format(TIME);
  }
}
