package com.intellij.psi.css.util;

import org.jetbrains.annotations.NonNls;

/**
 * The units a CSS number may carry, by the kind of quantity they measure.
 */
public final class CssSuffixes {
  @NonNls public static final String[] LENGTH_SUFFIXES =
    {"em", "ex", "ch", "rem", "vw", "vh", "vmin", "vmax", "cm", "mm", "q", "in", "pt", "pc", "px"};
  @NonNls public static final String[] RESOLUTION_SUFFIXES = {"dpi", "dpcm", "dppx", "x"};
  @NonNls public static final String[] FREQUENCY_SUFFIXES = {"hz", "khz"};
  @NonNls public static final String[] TIME_SUFFIXES = {"s", "ms"};
  @NonNls public static final String[] ANGLE_SUFFIXES = {"deg", "grad", "rad", "turn"};

  private CssSuffixes() {
  }
}
