package com.intellij.database.extensions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The clipboard's text, as a script sees it. */
public interface Clipboard {
  @NotNull String get();

  void set(@Nullable String text);
}
