package com.intellij.lang.javascript.buildTools.base;

import org.jetbrains.annotations.NotNull;

/** The tasks of a build file could not be read. */
public class JsbtTaskFetchException extends Exception {
  public JsbtTaskFetchException(@NotNull String message) {
    super(message);
  }

  public JsbtTaskFetchException(@NotNull String message, Throwable cause) {
    super(message, cause);
  }
}
