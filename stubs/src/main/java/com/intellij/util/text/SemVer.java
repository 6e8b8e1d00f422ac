// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

/** A version "major.minor.patch" with an optional "-suffix", as written. */
public final class SemVer implements Comparable<SemVer> {
  private final String myRawVersion;
  private final int myMajor;
  private final int myMinor;
  private final int myPatch;

  public SemVer(String rawVersion, int major, int minor, int patch) {
    myRawVersion = rawVersion;
    myMajor = major;
    myMinor = minor;
    myPatch = patch;
  }

  /** The version of the text, or null where it is no "a.b.c" version. */
  public static SemVer parseFromText(String text) {
    if (text == null) return null;
    String[] parts = text.trim().split("-", 2)[0].split("\\.");
    if (parts.length != 3) return null;
    try {
      return new SemVer(text, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  /** "major.minor.patch" and the "-suffix" as written. */
  public String getParsedVersion() {
    String raw = myRawVersion.trim();
    int dash = raw.indexOf('-');
    return myMajor + "." + myMinor + "." + myPatch + (dash >= 0 ? raw.substring(dash) : "");
  }

  public int getMajor() {
    return myMajor;
  }

  public int getMinor() {
    return myMinor;
  }

  /** True where this version is the given one or later. */
  public boolean isGreaterOrEqualThan(int major, int minor, int patch) {
    if (myMajor != major) return myMajor > major;
    if (myMinor != minor) return myMinor > minor;
    return myPatch >= patch;
  }

  public String getRawVersion() {
    return myRawVersion;
  }

  /** Ordered by major, minor and patch; a version with a "-suffix" comes before the same one without, suffixes by their text. */
  @Override
  public int compareTo(SemVer other) {
    if (myMajor != other.myMajor) return Integer.compare(myMajor, other.myMajor);
    if (myMinor != other.myMinor) return Integer.compare(myMinor, other.myMinor);
    if (myPatch != other.myPatch) return Integer.compare(myPatch, other.myPatch);
    String suffix = suffix(myRawVersion);
    String otherSuffix = suffix(other.myRawVersion);
    if (suffix.isEmpty() || otherSuffix.isEmpty()) return Boolean.compare(suffix.isEmpty(), otherSuffix.isEmpty());
    return suffix.compareTo(otherSuffix);
  }

  private static String suffix(String rawVersion) {
    String[] parts = rawVersion.trim().split("-", 2);
    return parts.length < 2 ? "" : parts[1];
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SemVer && compareTo((SemVer)o) == 0;
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(myMajor, myMinor, myPatch, suffix(myRawVersion));
  }

  @Override
  public String toString() {
    return myRawVersion;
  }
}
