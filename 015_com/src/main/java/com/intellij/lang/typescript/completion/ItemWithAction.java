package com.intellij.lang.typescript.completion;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A completion item's text with the action to run after it is inserted (an import it needs), if any. */
public final class ItemWithAction {
  public final @NotNull String item;
  public final @Nullable Runnable importAction;

  public ItemWithAction(@NotNull String item, @Nullable Runnable importAction) {
    this.item = item;
    this.importAction = importAction;
  }
}
