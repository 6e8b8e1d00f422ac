// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

/** A version "major.minor.patch" with an optional "-suffix", as written. */
public final class SemVer {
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

  public int getMajor() {
    return myMajor;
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

  @Override
  public String toString() {
    return myRawVersion;
  }
}
