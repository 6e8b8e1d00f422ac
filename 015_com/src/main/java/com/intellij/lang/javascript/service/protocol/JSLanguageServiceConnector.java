package com.intellij.lang.javascript.service.protocol;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Starts a language service's process and waits until it is ready. */
public interface JSLanguageServiceConnector extends Disposable {
  /** Starts the process; null where it could not be started. */
  @Nullable ProcessHandler connect() throws Exception;

  /** Waits until the started process says it is ready; false where it did not in time. */
  boolean awaitReadyNotification(@NotNull ProcessHandler processHandler) throws Exception;

  /** Why the service could not be set up, null where nothing went wrong. */
  @Nullable String getInitializeError();
}
