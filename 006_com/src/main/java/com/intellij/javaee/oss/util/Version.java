package com.intellij.javaee.oss.util;

import org.jetbrains.annotations.NotNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A server's version as its integrations read it: up to three numbers (major, minor, micro; a missing one is 0) and the
 * revision that follows them ("7.1.1.Final" is 7, 1, 1 and "Final"; "9.4.44.v20210927" is 9, 4, 44 and "v20210927").
 * Text that does not start with a number reads as 0.0.0 with the whole text as its revision.
 */
public class Version {
  private static final Pattern PATTERN = Pattern.compile("\\s*(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?(?:[.\\-_ ]?(.*))?", Pattern.DOTALL);

  private final int myMajor;
  private final int myMinor;
  private final int myMicro;
  private final String myRevision;

  public Version(String version) {
    String text = version == null ? "" : version;
    Matcher matcher = PATTERN.matcher(text);
    if (matcher.matches()) {
      myMajor = parse(matcher.group(1));
      myMinor = parse(matcher.group(2));
      myMicro = parse(matcher.group(3));
      myRevision = matcher.group(4) == null ? "" : matcher.group(4).trim();
    }
    else {
      myMajor = myMinor = myMicro = 0;
      myRevision = text.trim();
    }
  }

  private static int parse(String number) {
    if (number == null) return 0;
    try {
      return Integer.parseInt(number);
    }
    catch (NumberFormatException e) {
      return Integer.MAX_VALUE;
    }
  }

  public int getMajor() {
    return myMajor;
  }

  public int getMinor() {
    return myMinor;
  }

  public int getMicro() {
    return myMicro;
  }

  /** What follows the numbers ("Final", "GA", a build stamp), or empty. */
  @NotNull
  public String getRevision() {
    return myRevision;
  }

  /** Negative, zero or positive as this version's numbers are before, equal to or after the given ones. */
  public int compare(int major, int minor, int micro) {
    int result = Integer.compare(myMajor, major);
    if (result == 0) result = Integer.compare(myMinor, minor);
    if (result == 0) result = Integer.compare(myMicro, micro);
    return result;
  }

  @Override
  public String toString() {
    return myMajor + "." + myMinor + "." + myMicro + (myRevision.isEmpty() ? "" : "." + myRevision);
  }
}
