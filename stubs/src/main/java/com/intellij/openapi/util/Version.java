// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** A version of up to three numbers: major, minor and bugfix. */
public class Version {
  public final int major;
  public final int minor;
  public final int bugfix;

  public Version(int major, int minor, int bugfix) {
    this.major = major;
    this.minor = minor;
    this.bugfix = bugfix;
  }

  /** The numbers that the text starts with, separated by dots ({@code "8.0.2 on x86"} gives 8.0.2); null where there is none. */
  public static Version parseVersion(String text) {
    if (text == null) return null;
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?").matcher(text);
    if (!m.find()) return null;
    return new Version(Integer.parseInt(m.group(1)), m.group(2) == null ? 0 : Integer.parseInt(m.group(2)),
                       m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
  }

  @Override
  public String toString() {
    return major + "." + minor + "." + bugfix;
  }
}
