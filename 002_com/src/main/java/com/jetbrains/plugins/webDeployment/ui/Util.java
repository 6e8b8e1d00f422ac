package com.jetbrains.plugins.webDeployment.ui;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the deployment's forms.
 */
public final class Util {
  private Util() {
  }

  /** A Unix mode as "rwxr-xr-x"; -1 (unchanged) as an empty string. */
  public static @NotNull String getPermissionsAsString(int permissions) {
    if (permissions == -1) return "";
    StringBuilder result = new StringBuilder(9);
    for (int shift = 6; shift >= 0; shift -= 3) {
      result.append((permissions >> shift & 4) != 0 ? 'r' : '-');
      result.append((permissions >> shift & 2) != 0 ? 'w' : '-');
      result.append((permissions >> shift & 1) != 0 ? 'x' : '-');
    }
    return result.toString();
  }

  /** A Unix mode in octal, as "755". */
  public static @NotNull String toOctalString(int permissions) {
    return Integer.toOctalString(permissions);
  }
}
