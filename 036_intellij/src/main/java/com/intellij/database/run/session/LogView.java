package com.intellij.database.run.session;

import com.intellij.execution.ui.RunnerLayoutUi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

/** The log of a session or of a session's client (the owner): where its requests, messages and results are shown. */
public interface LogView<O> {
  boolean isValid();

  /** Its tabs: the log, results, plans; null until it is first shown. */
  RunnerLayoutUi getUi();

  @NotNull Promise<Void> show(boolean activate, boolean focus);

  /** Whether it is shown now: its tabs' component is on the screen. */
  default boolean isShowing() {
    RunnerLayoutUi ui = getUi();
    return ui != null && ui.getComponent().isShowing();
  }
}
