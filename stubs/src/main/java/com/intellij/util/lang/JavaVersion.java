// Stand-in for the host platform: only what the parts call.
package com.intellij.util.lang;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaVersion {
  private static final Pattern VERSION = Pattern.compile("(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?(?:[._](\\d+))?");
  private final int myFeature;
  private final int myMinor;
  private final int myUpdate;

  private JavaVersion(int feature, int minor, int update) {
    myFeature = feature;
    myMinor = minor;
    myUpdate = update;
  }

  /** The first version in the text, such as "17.0.2", "11" or "1.8.0_292" (feature 8, update 292); else null. */
  public static JavaVersion tryParse(String versionString) {
    Matcher m = versionString == null ? null : VERSION.matcher(versionString);
    if (m == null || !m.find()) return null;
    boolean old = m.group(1).equals("1") && m.group(2) != null;
    return new JavaVersion(number(m.group(old ? 2 : 1)), number(m.group(old ? 3 : 2)), number(m.group(old ? 4 : 3)));
  }

  /** The version of the Java that runs this. */
  public static JavaVersion current() {
    return tryParse(System.getProperty("java.version"));
  }

  private static int number(String digits) {
    return digits == null ? 0 : Integer.parseInt(digits);
  }

  public String toFeatureMinorUpdateString() {
    return myFeature + "." + myMinor + "." + myUpdate;
  }

  public String toFeatureString() {
    return String.valueOf(myFeature);
  }
}
