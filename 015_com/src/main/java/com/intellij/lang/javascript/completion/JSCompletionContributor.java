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
}
