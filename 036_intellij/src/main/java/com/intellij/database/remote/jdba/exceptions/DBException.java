package com.intellij.database.remote.jdba.exceptions;

import org.jetbrains.annotations.Nullable;

/** A database's error while a statement ran, with the statement's text. */
public class DBException extends RuntimeException {
  private final String myStatementText;

  public DBException(String message, @Nullable Throwable cause, @Nullable String statementText) {
    super(message, cause);
    myStatementText = statementText;
  }

  public @Nullable String getStatementText() {
    return myStatementText;
  }
}
