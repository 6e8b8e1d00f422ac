// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** Which product the host is; the stand-in host is none of the named ones. */
public final class PlatformUtils {
  private PlatformUtils() {
  }

  /** Whether the host is the Go IDE; the stand-in is not. */
  public static boolean isSelraDex() {
    return false;
  }

  public static boolean isIntelliJ() {
    return false;
  }

  public static boolean isDataGrip() {
    return false;
  }

  public static boolean isRider() {
    return false;
  }

  public static boolean isPhpStorm() {
    return false;
  }

  public static boolean isRubyMine() {
    return false;
  }

  public static boolean isIdeaUltimate() {
    return false;
  }
}
