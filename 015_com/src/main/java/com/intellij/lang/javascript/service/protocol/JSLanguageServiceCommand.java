package com.intellij.lang.javascript.service.protocol;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.TimeUnit;

/** A command to a language service. */
public interface JSLanguageServiceCommand {
  /** The command's name as the service knows it. */
  @NotNull String getCommand();

  /** What the command is shown as while it runs: its name. */
  default @NotNull String getPresentableText(@NotNull Project project) {
    return getCommand();
  }

  /** How long, in milliseconds, a caller waits for the answer: the services' usual twenty seconds. */
  default long getTimeout() {
    return TimeUnit.SECONDS.toMillis(20);
  }
}
