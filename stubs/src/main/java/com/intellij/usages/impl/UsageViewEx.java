// Stand-in for the host platform: only what the parts call.
package com.intellij.usages.impl;

public interface UsageViewEx extends com.intellij.usages.UsageView {

  /**
   * Each default here does nothing or gives null, 0 or false, where the platform's usage view acts
   * and reports its state; so getUsages and getPresentation give null instead of UsageView's empty
   * set and new presentation.
   */
  default void appendUsage(com.intellij.usages.Usage usage) { }

  default java.util.concurrent.CompletableFuture<?> appendUsagesInBulk(java.util.Collection<com.intellij.usages.Usage> usages) { return null; }

  default void includeUsages(com.intellij.usages.Usage[] usages) { }

  default void excludeUsages(com.intellij.usages.Usage[] usages) { }

  default void addButtonToLowerPane(Runnable runnable, String text, char mnemonic) { }

  default void addButtonToLowerPane(Runnable runnable, String text) { }

  default void addButtonToLowerPane(javax.swing.Action action) { }

  default void setAdditionalComponent(javax.swing.JComponent component) { }

  default void addPerformOperationAction(Runnable processRunnable, String commandName, String cannotMakeString, String shortDescription, boolean checkReadOnlyStatus) { }

  default com.intellij.usages.UsageViewPresentation getPresentation() { return null; }

  default java.util.Set<com.intellij.usages.Usage> getExcludedUsages() { return null; }

  default java.util.Set<com.intellij.usages.Usage> getSelectedUsages() { return null; }

  default java.util.Set<com.intellij.usages.Usage> getUsages() { return null; }

  default javax.swing.JComponent getComponent() { return null; }

  default boolean searchHasBeenCancelled() { return false; }

  default void cancelCurrentSearch() { }

  default void associateProgress(com.intellij.openapi.progress.ProgressIndicator indicator) { }

  default java.util.List<com.intellij.usages.Usage> getSortedUsages() { return null; }

  default void waitForUpdateRequestsCompletion() { }

  default void setSearchInProgress(boolean searchInProgress) { }

  default void searchFinished() { }

  default void removeUsage(com.intellij.usages.Usage usage) { }

  default void selectUsages(com.intellij.usages.Usage[] usages) { }

  default void close() { }

  default boolean isSearchInProgress() { return false; }

  default void addPerformOperationAction(Runnable processRunnable, String commandName, String cannotMakeString, String shortDescription) { }

  default void dispose() { }

  default int getUsagesCount() { return 0; }

  default void removeUsagesBulk(java.util.Collection<com.intellij.usages.Usage> usages) { }

  default void setReRunActivity(Runnable runnable) { }
}
