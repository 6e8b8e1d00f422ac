// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** The line separators a text may use. */
public enum LineSeparator {
  LF("\n"), CRLF("\r\n"), CR("\r");

  private final String mySeparator;

  LineSeparator(String separator) {
    mySeparator = separator;
  }

  public String getSeparatorString() {
    return mySeparator;
  }

  public static LineSeparator getSystemLineSeparator() {
    String separator = System.lineSeparator();
    return separator.equals("\r\n") ? CRLF : separator.equals("\r") ? CR : LF;
  }
}
