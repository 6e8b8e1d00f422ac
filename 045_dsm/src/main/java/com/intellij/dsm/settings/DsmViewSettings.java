package com.intellij.dsm.settings;

/**
 * How a dependency matrix is shown: whether cycles are grouped and marked, whether cell colors
 * fade with the dependency count, and whether packages are listed flat instead of nested.
 */
public class DsmViewSettings {
  private boolean myGroupCycles = true;
  private boolean myUseGradient = true;
  private boolean myFlattenPackages = false;

  public boolean isGroupCycles() {
    return myGroupCycles;
  }

  public void setGroupCycles(boolean groupCycles) {
    myGroupCycles = groupCycles;
  }

  public boolean isUseGradient() {
    return myUseGradient;
  }

  public void setUseGradient(boolean useGradient) {
    myUseGradient = useGradient;
  }

  public boolean isFlattenPackages() {
    return myFlattenPackages;
  }

  public void setFlattenPackages(boolean flattenPackages) {
    myFlattenPackages = flattenPackages;
  }
}
