// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

import java.util.Comparator;

/** Compares version texts part by part: runs of digits as numbers, other runs as text. */
public class VersionComparatorUtil {
  public static final Comparator<String> COMPARATOR = VersionComparatorUtil::compare;

  public static int compare(String v1, String v2) {
    String[] a = v1 == null ? new String[0] : v1.split("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)|[._-]");
    String[] b = v2 == null ? new String[0] : v2.split("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)|[._-]");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      String x = i < a.length ? a[i] : "";
      String y = i < b.length ? b[i] : "";
      int result = x.matches("\\d+") && y.matches("\\d+") ? new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y)) : x.compareTo(y);
      if (result != 0) return result;
    }
    return 0;
  }
}
