/*
 * Parses Spring Boot version text into three numbers, a qualifier rank and a qualifier number, and
 * orders versions by these values so that a range can test which Boot version a dependency
 * supports. The only way to build one is parse, which keeps the original text for display.
 * compareTo, equals and hashCode all use the same parsed values, so "3.1.5" and "3.1.5.RELEASE"
 * are equal even though they print differently.
 */
package com.intellij.spring.boot.initializr;

import org.jetbrains.annotations.NotNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Spring Boot version such as "2.1.0.RELEASE", "2.2.0.M4", "3.0.0-RC1" or "3.1.5". Snapshots come before
 * milestones, milestones before release candidates, and those before the release of the same number.
 */
public final class Version implements Comparable<Version> {
  /**
   * Major and minor are required, and patch defaults to 0. A qualifier follows a dot or dash and
   * starts with a letter: "3.2.0-M1" gives 3, 2, 0 and "M1".
   */
  private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)(?:\\.(\\d+))?(?:[.-]([A-Za-z][\\w-]*))?");
  /**
   * Splits a qualifier into letters and trailing digits: "RC1" gives "RC" and 1, while
   * "BUILD-SNAPSHOT" stays whole and has no number.
   */
  private static final Pattern QUALIFIER = Pattern.compile("([A-Za-z-]*?)-?(\\d*)");

  private final String myText;
  private final int[] myNumbers;
  private final int myQualifierRank;
  private final int myQualifierNumber;

  private Version(String text, int[] numbers, int qualifierRank, int qualifierNumber) {
    myText = text;
    myNumbers = numbers;
    myQualifierRank = qualifierRank;
    myQualifierNumber = qualifierNumber;
  }

  /**
   * @throws IllegalArgumentException if the text is no version
   */
  @NotNull
  public static Version parse(@NotNull String text) {
    Matcher matcher = VERSION.matcher(text.trim());
    if (!matcher.matches()) throw new IllegalArgumentException("Not a version: " + text);
    int[] numbers = {Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)),
      matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3))};
    String qualifier = matcher.group(4);
    if (qualifier == null) return new Version(text, numbers, 3, 0);

    Matcher q = QUALIFIER.matcher(qualifier);
    // A qualifier this pattern rejects is ranked by its whole upper-cased text and gets number 0.
    String kind = q.matches() ? q.group(1).toUpperCase() : qualifier.toUpperCase();
    int number = q.matches() && !q.group(2).isEmpty() ? Integer.parseInt(q.group(2)) : 0;
    int rank;
    // Snapshot ranks 0, milestone 1 and release candidate 2. Every other qualifier, such as
    // RELEASE, ranks 3 like a plain version.
    if (kind.endsWith("SNAPSHOT")) rank = 0;
    else if (kind.equals("M")) rank = 1;
    else if (kind.equals("RC")) rank = 2;
    else rank = 3;
    return new Version(text, numbers, rank, number);
  }

  @NotNull
  public String displayText() {
    return myText;
  }

  @Override
  public int compareTo(@NotNull Version o) {
    for (int i = 0; i < myNumbers.length; i++) {
      if (myNumbers[i] != o.myNumbers[i]) return Integer.compare(myNumbers[i], o.myNumbers[i]);
    }
    if (myQualifierRank != o.myQualifierRank) return Integer.compare(myQualifierRank, o.myQualifierRank);
    return Integer.compare(myQualifierNumber, o.myQualifierNumber);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Version && compareTo((Version)o) == 0;
  }

  @Override
  public int hashCode() {
    return 31 * (31 * (31 * myNumbers[0] + myNumbers[1]) + myNumbers[2]) + 7 * myQualifierRank + myQualifierNumber;
  }

  @Override
  public String toString() {
    return myText;
  }
}
