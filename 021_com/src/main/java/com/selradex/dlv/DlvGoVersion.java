/*
 * Holds a Go toolchain version parsed from version text and orders versions so that callers can
 * test a minimum with isAfterOrEqual. parse handles development builds, dotted releases and
 * two-part versions with beta or rc suffixes. A development build gets a negative major and sorts
 * above every release. Comparison goes major, minor, patch, then rc, then beta.
 */
package com.selradex.dlv;

import com.intellij.openapi.util.text.StringUtil;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DlvGoVersion implements Comparable<DlvGoVersion> {
  @NonNls private static final String DEVEL = "devel";
  @NonNls private static final String BETA = "beta";
  @NonNls private static final String RC = "rc";
  @NonNls static final String GO_PREFIX = "go";

  private final int myMajor;
  private final int myMinor;
  /**
   * Patch number; a beta or rc version stores -1 here so it sorts below the release, e.g.
   * "go1.10beta1" gives (1,10,-1,1,0), which is less than "go1.10" at (1,10,0,0,0).
   */
  private final int myRev;
  private final int myBeta;
  private final int myRC;

  DlvGoVersion(int major, int minor, int rev, int beta, int RC) {
    myMajor = major;
    myMinor = minor;
    myRev = rev;
    myBeta = beta;
    myRC = RC;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DlvGoVersion version = (DlvGoVersion)o;
    return myMajor == version.myMajor && myMinor == version.myMinor && myRev == version.myRev && myBeta == version.myBeta && myRC == version.myRC;
  }

  @Override
  public int hashCode() {
    return Objects.hash(myMajor, myMinor, myRev, myBeta, myRC);
  }

  @Override
  public String toString() {
    return "DlvGoVersion{" +
           "myMajor=" + myMajor +
           ", myMinor=" + myMinor +
           ", myRev=" + myRev +
           ", myBeta=" + myBeta +
           ", myRC=" + myRC +
           '}';
  }

  /**
   * parse marks a development build by setting the major to -1.
   */
  boolean isDevel() {
    return myMajor < 0;
  }

  public boolean isAfterOrEqual(@NotNull DlvGoVersion other) {
    return compareTo(other) >= 0;
  }

  @Override
  public int compareTo(@NotNull DlvGoVersion o) {
    // Development builds are equal to each other and greater than every numbered version.
    if (isDevel() && o.isDevel()) return 0;
    if (isDevel()) return 1;
    if (o.isDevel()) return -1;
    int sign = Integer.compare(myMajor, o.myMajor);
    if (sign != 0) return sign;
    sign = Integer.compare(myMinor, o.myMinor);
    if (sign != 0) return sign;
    sign = Integer.compare(myRev, o.myRev);
    if (sign != 0) return sign;
    // rc is compared before beta, so 1.10rc1 (rc 1, beta 0) sorts above 1.10beta2 (rc 0, beta 2).
    sign = Integer.compare(myRC, o.myRC);
    if (sign != 0) return sign;
    return Integer.compare(myBeta, o.myBeta);
  }

  @Nullable
  static DlvGoVersion parse(@Nullable String version) {
    if (version == null) {
      return null;
    }
    // Checked before the "go" prefix is stripped, so only text that begins with "devel" itself
    // matches.
    if (version.startsWith(DEVEL)) {
      return new DlvGoVersion(-1, 0, 0, 0, 0);
    }

    version = StringUtil.trimStart(version, GO_PREFIX);

    // Drops everything after the first space, e.g. "go1.12.5 darwin/amd64" becomes "1.12.5".
    int spaceIdx = version.indexOf(' ');
    if (spaceIdx >= 0) {
      version = version.substring(0, spaceIdx);
    }

    List<String> parts = StringUtil.split(version, ".");
    try {
      // With three or four parts, only the first three are read. Two parts may carry a beta or rc
      // suffix on the minor. Any other count returns null.
      switch (parts.size()) {
        case 3:
        case 4: {
          int majorPart = Integer.valueOf(parts.get(0));
          int minorPart = Integer.valueOf(parts.get(1));
          int patchPart = Integer.valueOf(parts.get(2));

          return new DlvGoVersion(majorPart, minorPart, patchPart, 0, 0);
        }
        case 2: {
          int majorPart = Integer.valueOf(parts.get(0));

          int minorPart;
          int patchPart;
          int betaPart = 0;
          int rcPart = 0;

          // Splits the minor on the suffix, e.g. "10beta1" gives ["10","1"]; exactly two pieces
          // are needed to count as a beta.
          List<String> betaParts = StringUtil.split(parts.get(1), BETA);
          if (betaParts.size() == 2) {
            minorPart = Integer.valueOf(betaParts.get(0));
            patchPart = -1;
            betaPart = Integer.valueOf(betaParts.get(1));
          }
          else {
            List<String> rcParts = StringUtil.split(parts.get(1), RC);
            if (rcParts.size() == 2) {
              minorPart = Integer.valueOf(rcParts.get(0));
              patchPart = -1;
              rcPart = Integer.valueOf(rcParts.get(1));
            }
            else {
              minorPart = Integer.valueOf(parts.get(1));
              patchPart = 0;
            }
          }

          return new DlvGoVersion(majorPart, minorPart, patchPart, betaPart, rcPart);
        }
      }
    }
    catch (NumberFormatException ignore) {}
    return null;
  }
}
