package com.selradex.profiler;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Checks of the values typed into the pprof settings pages.
 */
public final class PprofUtil {
  private PprofUtil() {
  }

  /** True for a blank value (the go test default is kept) or a positive integer, spaces around it allowed. */
  public static boolean isPositiveIntOrEmpty(@Nullable String value) {
    if (StringUtil.isEmptyOrSpaces(value)) return true;
    try {
      return Integer.parseInt(value.trim()) > 0;
    }
    catch (NumberFormatException e) {
      return false;
    }
  }
}
