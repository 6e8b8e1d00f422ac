/*
 * Holds the outcome of a dependency availability check: a final availability flag and an optional
 * explanation text that may be null.
 */
package com.intellij.frameworks.starters.utils;

import org.jetbrains.annotations.Nullable;

public class DependencyAvailabilityVerificationResult {
  public final boolean isAvailable;
  @Nullable public final String explanation;

  public DependencyAvailabilityVerificationResult(boolean isAvailable, @Nullable String explanation) {
    this.isAvailable = isAvailable;
    this.explanation = explanation;
  }
}
