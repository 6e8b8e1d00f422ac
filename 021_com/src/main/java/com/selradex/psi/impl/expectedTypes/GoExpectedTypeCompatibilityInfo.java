/*
 * Pairs a compatibility result with the expected type it was checked against, so a caller can tell
 * which expectation matched or failed. The expected type may be null, as in the two shared
 * constants.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExpectedTypeCompatibilityInfo {
  @Nullable
  private final GoExpectedType myExpectedType;
  @NotNull
  private final GoTypesCompatibilityInfo myCompatibilityInfo;

  /**
   * Shared results with no expected type attached, carrying only the plain compatible or
   * incompatible verdict.
   */
  public static final GoExpectedTypeCompatibilityInfo COMPATIBLE = new GoExpectedTypeCompatibilityInfo(null, GoTypesCompatibilityInfo.COMPATIBLE);
  public static final GoExpectedTypeCompatibilityInfo NOT_COMPATIBLE = new GoExpectedTypeCompatibilityInfo(null, GoTypesCompatibilityInfo.NOT_COMPATIBLE);

  public GoExpectedTypeCompatibilityInfo(@Nullable GoExpectedType expectedType, @NotNull GoTypesCompatibilityInfo compatibilityInfo) {
    myExpectedType = expectedType;
    myCompatibilityInfo = compatibilityInfo;
  }

  @Nullable
  public GoExpectedType getExpectedType() {
    return myExpectedType;
  }

  @NotNull
  public GoTypesCompatibilityInfo getCompatibilityInfo() {
    return myCompatibilityInfo;
  }
}
