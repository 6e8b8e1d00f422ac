package com.intellij.lang.javascript.completion;

import org.jetbrains.annotations.NotNull;

/** JavaScript completion's state: whether a smart completion (by expected type) is running; none is started here. */
public class JSCompletionContributor {
  private static final JSCompletionContributor INSTANCE = new JSCompletionContributor();

  public static @NotNull JSCompletionContributor getInstance() {
    return INSTANCE;
  }

  public boolean isDoingSmartCodeCompleteAction() {
    return false;
  }

  /** JavaScript's own order of items: by their JavaScript priority, highest first. */
  public static @NotNull com.intellij.codeInsight.completion.CompletionSorter createOwnSorter(@NotNull com.intellij.codeInsight.completion.CompletionParameters parameters) {
    return com.intellij.codeInsight.completion.CompletionSorter.emptySorter().weigh(new com.intellij.codeInsight.lookup.LookupElementWeigher("jsPriority") {
      @Override
      public Comparable weigh(@NotNull com.intellij.codeInsight.lookup.LookupElement element) {
        return -JSCompletionUtil.getLookupElementPriority(element);
      }
    });
  }
}
