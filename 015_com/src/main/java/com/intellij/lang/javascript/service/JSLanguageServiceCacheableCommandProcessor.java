package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes a cacheable command's result of the service's answer, or of the result kept for an equal command. */
public interface JSLanguageServiceCacheableCommandProcessor<T> {
  @Nullable T process(@NotNull JSLanguageServiceCacheableCommand command, @NotNull JSLanguageServiceObject object,
                      @NotNull JSLanguageServiceAnswer answer);

  @Nullable T processFromCache(@NotNull JSLanguageServiceCacheableCommand command, @NotNull T result);
}
