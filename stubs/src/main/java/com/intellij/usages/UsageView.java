// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public interface UsageView extends com.intellij.openapi.Disposable {
  com.intellij.openapi.actionSystem.DataKey<java.util.List<com.intellij.usageView.UsageInfo>> USAGE_INFO_LIST_KEY =
    com.intellij.openapi.actionSystem.DataKey.create("UsageView.UsageInfo.List");

  /** The usages the view shows. */
  default java.util.Set<Usage> getUsages() {
    return java.util.Set.of();
  }

  /** The view's presentation: a new one where the view keeps none. */
  default UsageViewPresentation getPresentation() {
    return new UsageViewPresentation();
  }

  default void setAdditionalComponent(javax.swing.JComponent component) {
  }

  default void dispose() {
  }
}
