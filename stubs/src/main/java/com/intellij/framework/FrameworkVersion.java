// Stand-in for the host platform: only what the parts call.
package com.intellij.framework;

/** A version of a framework of the add-framework page. */
public abstract class FrameworkVersion {
  public abstract String getId();

  public abstract String getPresentableName();

  public FrameworkAvailabilityCondition getAvailabilityCondition() {
    return FrameworkAvailabilityCondition.ALWAYS_TRUE;
  }
}
