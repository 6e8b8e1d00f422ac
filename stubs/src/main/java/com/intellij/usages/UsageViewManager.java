// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public abstract class UsageViewManager {

  /**
   * Returns null here; the platform creates and shows a view.
   */
  public com.intellij.usages.UsageView createUsageView(com.intellij.usages.UsageTarget[] targets, com.intellij.usages.Usage[] usages, com.intellij.usages.UsageViewPresentation presentation, com.intellij.openapi.util.Factory<com.intellij.usages.UsageSearcher> usageSearcherFactory) { return null; }

  public com.intellij.usages.UsageView getSelectedUsageView() { return null; }

  public com.intellij.usages.UsageView showUsages(com.intellij.usages.UsageTarget[] searchedFor, com.intellij.usages.Usage[] foundUsages, com.intellij.usages.UsageViewPresentation presentation) { return null; }

  public com.intellij.usages.UsageView showUsages(com.intellij.usages.UsageTarget[] searchedFor, com.intellij.usages.Usage[] foundUsages, com.intellij.usages.UsageViewPresentation presentation, com.intellij.openapi.util.Factory<com.intellij.usages.UsageSearcher> factory) { return null; }

  public com.intellij.usages.UsageView searchAndShowUsages(com.intellij.usages.UsageTarget[] searchFor, com.intellij.openapi.util.Factory<com.intellij.usages.UsageSearcher> searcherFactory, boolean showPanelIfOnlyOneUsage, boolean showNotFoundMessage, com.intellij.usages.UsageViewPresentation presentation, com.intellij.usages.UsageViewManager.UsageViewStateListener listener) { return null; }

  public static UsageViewManager getInstance(com.intellij.openapi.project.Project project) {
    // A new manager each call, unlike the platform, which gives the project's one service.
    return new UsageViewManager() {};
  }
  /** Runs the searcher and gives the listener a view of the usages it found. */
  public void searchAndShowUsages(com.intellij.usages.UsageTarget[] searchFor, com.intellij.openapi.util.Factory<com.intellij.usages.UsageSearcher> searcherFactory, com.intellij.usages.FindUsagesProcessPresentation processPresentation, com.intellij.usages.UsageViewPresentation presentation, com.intellij.usages.UsageViewManager.UsageViewStateListener listener) {
    java.util.Set<Usage> usages = new java.util.LinkedHashSet<>();
    UsageView view = new UsageView() {
      @Override
      public java.util.Set<Usage> getUsages() {
        return usages;
      }
    };
    if (listener != null) listener.usageViewCreated(view);
    // Runs the search synchronously on the calling thread, where the platform searches in the
    // background.
    searcherFactory.create().generate(usage -> usages.add(usage) || true);
    if (listener != null) listener.findingUsagesFinished(view);
  }

  public interface UsageViewStateListener {
    default void usageViewCreated(com.intellij.usages.UsageView usageView) {
    }

    default void findingUsagesFinished(com.intellij.usages.UsageView usageView) {
    }
  }

  /** Whether the usage is one of the targets searched for. */
  public static boolean isSelfUsage(com.intellij.usages.Usage usage, com.intellij.usages.UsageTarget[] searchForTarget) {
    return false;
  }
}
