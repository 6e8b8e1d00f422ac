/*
 * Result of a types compatibility check: a yes/no flag plus an optional detail object. Results
 * with no detail reuse two shared instances returned by of, while results with a reason get a new
 * instance carrying that detail.
 */
package com.selradex.psi.impl.typesCompatibility;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypesCompatibilityInfo {
  /**
   * These shared instances have null details, so callers must null-check getDetails.
   */
  public static final GoTypesCompatibilityInfo COMPATIBLE = new GoTypesCompatibilityInfo(true);
  public static final GoTypesCompatibilityInfo NOT_COMPATIBLE = new GoTypesCompatibilityInfo(false);
  
  private final boolean myAreCompatible;
  /**
   * Null only when built by the private constructor, because the public one requires details.
   */
  @Nullable private GoTypesCompatibilityDetails myDetails;

  public GoTypesCompatibilityInfo(boolean areCompatible, @NotNull GoTypesCompatibilityDetails details) {
    myAreCompatible = areCompatible;
    myDetails = details;
  }

  private GoTypesCompatibilityInfo(boolean areCompatible) {
    myAreCompatible = areCompatible;
  }

  public boolean areCompatible() {
    return myAreCompatible;
  }

  @Nullable
  public GoTypesCompatibilityDetails getDetails() {
    return myDetails;
  }

  @NotNull
  public static GoTypesCompatibilityInfo of(boolean areCompatible) {
    // Creates no object: of(false) returns NOT_COMPATIBLE, whose details are null.
    return areCompatible ? COMPATIBLE : NOT_COMPATIBLE;
  }
}
