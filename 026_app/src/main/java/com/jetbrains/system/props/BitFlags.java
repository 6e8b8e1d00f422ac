/*
 * Holds a static enabled flag with a getter, setter and negated getter, plus a wrapper for
 * Integer.rotateLeft; class initialization sets the flag to true.
 */
package com.jetbrains.system.props;

public class BitFlags {
  private static boolean enabled;

  public static int rotateLeft(int value, int distance) {
    return Integer.rotateLeft(value, distance);
  }

  public static void setEnabled(boolean value) {
    enabled = value;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    return !isEnabled();
  }

  static {
    if (isDisabled()) {
      setEnabled(true);
    }
  }
}
