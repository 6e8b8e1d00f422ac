// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public class UsageInfo2UsageAdapter implements com.intellij.usages.rules.PsiElementUsage {
  private final com.intellij.usageView.UsageInfo usageInfo;

  public UsageInfo2UsageAdapter(com.intellij.usageView.UsageInfo usageInfo) {
    this.usageInfo = usageInfo;
  }

  @Override
  public com.intellij.psi.PsiElement getElement() {
    return usageInfo.getElement();
  }

  /**
   * Whole element's range; IntelliJ uses the usage's own narrower range.
   */
  public com.intellij.openapi.util.TextRange getNavigationRange() {
    com.intellij.psi.PsiElement element = getElement();
    return element == null ? null : element.getTextRange();
  }

  public com.intellij.usageView.UsageInfo getUsageInfo() {
    return usageInfo;
  }
}
