package com.intellij.database.script;

import org.jetbrains.annotations.NotNull;

/** A statement of a script is longer than the reader may hold. */
public class TooLongStatementException extends RuntimeException {
  public TooLongStatementException(@NotNull String message) {
    super(message);
  }
}
