package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a language service queue keeps between commands: results of cacheable commands, and the state sent to the service. */
public interface JSLanguageServiceCacheData extends Disposable {
  /** The result kept for an equal command, null for none. */
  <T> @Nullable T getValueFromCache(@NotNull JSLanguageServiceCacheableCommand input);

  /** Keeps the result of a command with the answer it was made of. */
  <T> void putCacheValue(@NotNull JSLanguageServiceCacheableCommand input, @Nullable JSLanguageServiceAnswer answer, @Nullable T value);

  /** What to send for the command (bringing the kept state up to date), null where nothing needs to be sent. */
  @Nullable JSLanguageServiceObject updateCacheAndGetServiceObject(@NotNull JSLanguageServiceCommand input);

  /** Drops what is kept. */
  void clear();

  @Override
  default void dispose() {
    clear();
  }
}
