// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public class UsageViewPresentation {
  private String tabText;
  private String tabName;
  private String targetsNodeText;

  private boolean detachedMode;
  public boolean isDetachedMode() {
    return detachedMode;
  }
  public void setDetachedMode(boolean detachedMode) {
    this.detachedMode = detachedMode;
  }

  private boolean usageTypeFilteringAvailable;
  public boolean isUsageTypeFilteringAvailable() {
    return usageTypeFilteringAvailable;
  }
  public void setUsageTypeFilteringAvailable(boolean available) {
    usageTypeFilteringAvailable = available;
  }
  public String getTabText() {
    return tabText;
  }

  public void setTabText(String tabText) {
    this.tabText = tabText;
  }

  public String getTabName() {
    return tabName;
  }

  public void setTabName(String tabName) {
    this.tabName = tabName;
  }

  public String getTargetsNodeText() {
    return targetsNodeText;
  }

  public void setTargetsNodeText(String targetsNodeText) {
    this.targetsNodeText = targetsNodeText;
  }
}
