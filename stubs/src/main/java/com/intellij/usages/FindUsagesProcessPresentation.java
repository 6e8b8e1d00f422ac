// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public class FindUsagesProcessPresentation {
  private final UsageViewPresentation presentation;

  public FindUsagesProcessPresentation(UsageViewPresentation presentation) {
    this.presentation = presentation;
  }

  public UsageViewPresentation getUsageViewPresentation() {
    return presentation;
  }
}
