package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** Dates in a model's text: SQL date-time text in UTC ("2024-05-01 13:45:10"). */
public final class CalendarFun {
  private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
  private static final String DATE = "yyyy-MM-dd";

  private CalendarFun() {
  }

  public static @NotNull String export(@NotNull Date date) {
    return format(DATE_TIME).format(date);
  }

  /** The date of SQL date-time or date text; null for other text. */
  public static @Nullable Date importSqlDateTime(@NotNull String text) {
    String s = text.trim();
    for (String pattern : new String[]{DATE_TIME, DATE}) {
      try {
        return format(pattern).parse(s);
      }
      catch (ParseException ignored) {
      }
    }
    return null;
  }

  private static SimpleDateFormat format(String pattern) {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    format.setLenient(false);
    return format;
  }
}
