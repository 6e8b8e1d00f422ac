// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

import java.text.DateFormat;
import java.util.Date;

public class DateFormatUtil {
  /**
   * Unlike the platform, which writes recent times as Today or Yesterday, this stub always gives
   * the plain short date and time.
   */
  public static String formatPrettyDateTime(long time) {
    return formatDateTime(time);
  }

  public static String formatDateTime(long time) {
    return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time));
  }

  public static String formatTime(long time) {
    return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(time));
  }
}
