package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes a command's result of the service's answer to what was sent. */
public interface JSLanguageServiceCommandProcessor<T> {
  @Nullable T process(@NotNull JSLanguageServiceObject object, @NotNull JSLanguageServiceAnswer answer);
}
