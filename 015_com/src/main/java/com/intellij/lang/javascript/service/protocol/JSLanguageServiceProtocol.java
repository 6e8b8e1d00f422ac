package com.intellij.lang.javascript.service.protocol;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** How commands are written to a language service process and its answers read. */
public interface JSLanguageServiceProtocol extends JSLanguageServiceConnector {
  /** Sends the command with its data; the consumer hears of the answer. Gives a token to cancel the command with. */
  @Nullable Object sendCommand(@NotNull JSLanguageServiceCommand command, @NotNull JSLanguageServiceObject data,
                               @Nullable JSLanguageServiceAnswerConsumer consumer) throws Exception;

  /** Stops waiting for the answer of the command the token was given for. */
  void cancelCommand(@Nullable Object cancellationToken);
}
