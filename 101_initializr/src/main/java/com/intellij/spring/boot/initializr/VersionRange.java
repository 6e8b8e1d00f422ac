/*
 * Parses the service's range text into a lower bound and an optional upper bound, each either
 * inclusive or exclusive. It then tests Boot versions against the range through Version.compareTo
 * and renders it for display. A range without an upper bound accepts every version from the lower
 * bound on.
 */
package com.intellij.spring.boot.initializr;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Spring Boot versions a dependency works with, as the service writes them: "[1.5.0.RELEASE,2.0.0.M1)"
 * with inclusive "[" "]" and exclusive "(" ")" bounds, or one version for "this one and later".
 */
public final class VersionRange {
  @NotNull private final Version myLower;
  private final boolean myLowerInclusive;
  @Nullable private final Version myUpper;
  private final boolean myUpperInclusive;

  private VersionRange(@NotNull Version lower, boolean lowerInclusive, @Nullable Version upper, boolean upperInclusive) {
    myLower = lower;
    myLowerInclusive = lowerInclusive;
    myUpper = upper;
    myUpperInclusive = upperInclusive;
  }

  /**
   * @throws IllegalArgumentException if the text is no range
   */
  @NotNull
  public static VersionRange parse(@NotNull String text) {
    String range = text.trim();
    char first = range.isEmpty() ? ' ' : range.charAt(0);
    // Text that does not start with a bracket is a single inclusive lower bound. Empty text
    // reaches Version.parse and fails there.
    if (first != '[' && first != '(') return new VersionRange(Version.parse(range), true, null, false);

    char last = range.charAt(range.length() - 1);
    int comma = range.indexOf(',');
    // Both a closing bracket and a comma are required, so "[2.0.0" is rejected. Each side of the
    // comma must then parse as a version.
    if ((last != ']' && last != ')') || comma < 0) throw new IllegalArgumentException("Not a version range: " + text);
    Version lower = Version.parse(range.substring(1, comma));
    Version upper = Version.parse(range.substring(comma + 1, range.length() - 1));
    return new VersionRange(lower, first == '[', upper, last == ']');
  }

  public boolean match(@NotNull Version version) {
    int lower = version.compareTo(myLower);
    // For "(1.5.0,2.0.0]", 1.5.0 compares equal to the exclusive lower bound and fails. 2.0.0
    // passes because the upper bound is inclusive.
    if (lower < 0 || lower == 0 && !myLowerInclusive) return false;
    if (myUpper == null) return true;
    int upper = version.compareTo(myUpper);
    return upper < 0 || upper == 0 && myUpperInclusive;
  }

  /**
   * Such as ">=1.5.0.RELEASE and <2.0.0.M1".
   */
  @NotNull
  public String displayText() {
    String text = (myLowerInclusive ? ">=" : ">") + myLower.displayText();
    if (myUpper == null) return text;
    return text + " and " + (myUpperInclusive ? "<=" : "<") + myUpper.displayText();
  }

  @Override
  public String toString() {
    return displayText();
  }
}
