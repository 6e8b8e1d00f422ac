/*
 * Maps Go release texts to ordered constants whose declaration order drives comparisons, from
 * UNKNOWN first to GO_DEVEL last.
 */
package com.selradex.sdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum GoSdkVersion {
  UNKNOWN("unknown"),
  GO_1_1("1.1"),
  GO_1_2("1.2"),
  GO_1_3("1.3"),
  GO_1_4("1.4"),
  GO_1_5("1.5"),
  GO_1_6("1.6"),
  GO_1_7("1.7"),
  GO_1_8("1.8"),
  GO_1_9("1.9"),
  GO_1_10("1.10"),
  GO_1_11("1.11"),
  GO_1_12("1.12"),
  GO_1_13("1.13"),
  GO_1_14("1.14"),
  GO_1_15("1.15"),
  GO_DEVEL("devel");

  private final String myText;

  GoSdkVersion(@NotNull String text) {
    myText = text;
  }

  @Override
  public String toString() {
    return myText;
  }

  /**
   * Compares by declaration order, so GO_DEVEL.isAtLeast(GO_1_15) is true, while any call with
   * UNKNOWN as the argument returns false.
   */
  public boolean isAtLeast(@NotNull GoSdkVersion version) {
    return version != UNKNOWN && compareTo(version) >= 0;
  }

  public boolean isLessThan(@NotNull GoSdkVersion version) {
    // Also false for an UNKNOWN argument, but UNKNOWN.isLessThan(GO_1_1) is true because UNKNOWN
    // is declared first.
    return version != UNKNOWN && compareTo(version) < 0;
  }

  @NotNull
  public static GoSdkVersion fromText(@Nullable String version) {
    if (version != null) {
      String majorVersion = GoSdkUtil.getSdkMajorVersion(version);
      for (GoSdkVersion value : values()) {
        if (value.toString().equals(majorVersion)) return value;
      }
    }
    // Never returns null: a null input, or a major-version text matching no constant's text, falls
    // back to GO_DEVEL.
    return GO_DEVEL;
  }
}
