/*
 * A checked exception that the gulp task-list parsers throw when the output holds no readable task
 * list.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import org.jetbrains.annotations.NotNull;

/** Gulp's task list could not be read. */
public class GulpTaskListParseException extends Exception {
  public GulpTaskListParseException(@NotNull String message) {
    super(message);
  }

  public GulpTaskListParseException(@NotNull String message, Throwable cause) {
    super(message, cause);
  }
}
