package com.intellij.database.extensions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Messages of a script to its output and error streams. */
public interface ScriptLogger {
  void print(@NotNull String message);

  void error(@NotNull String message);

  void error(@NotNull String message, @Nullable Throwable th);
}
