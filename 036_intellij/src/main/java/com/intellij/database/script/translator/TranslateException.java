package com.intellij.database.script.translator;

import org.jetbrains.annotations.NotNull;

/** A statement's text could not be put into the target dialect; the console then runs the text as written. */
public class TranslateException extends RuntimeException {
  public TranslateException(@NotNull String message) {
    super(message);
  }
}
