package com.intellij.lang.javascript.service;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs a language service's process and tells its state. */
public interface JSLanguageServiceExecutor extends Disposable {
  enum State {
    STARTING, STARTED, ERROR_OR_TIMEOUT, DISPOSED
  }

  @NotNull State getState();

  /** Whether the service process is up to take commands (neither failed nor disposed). */
  boolean isValid();

  /** Why the process did not start, null where it did. */
  @Nullable String getStartErrorMessage();
}
