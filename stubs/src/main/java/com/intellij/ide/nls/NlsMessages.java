// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.nls;

public final class NlsMessages {
  private NlsMessages() {
  }

  /** A duration in milliseconds, to its largest unit: "2 min", "5 s", "300 ms". */
  public static String formatDurationApproximate(long millis) {
    if (millis < 1000) return millis + " ms";
    long seconds = Math.round(millis / 1000.0);
    if (seconds < 60) return seconds + " s";
    long minutes = Math.round(seconds / 60.0);
    if (minutes < 60) return minutes + " min";
    return Math.round(minutes / 60.0) + " h";
  }

  public static String formatDuration(long millis) {
    return com.intellij.openapi.util.text.StringUtil.formatDuration(millis);
  }
}
