package com.intellij.sql.dataFlow;

import org.jetbrains.annotations.NotNull;

/** An error condition as a dialect reads it from a RAISE or a handler. */
public final class SqlErrorSpecInfo {
  private final @NotNull SqlStateInfo mySqlState;

  public SqlErrorSpecInfo(@NotNull SqlStateInfo sqlState) {
    mySqlState = sqlState;
  }

  public @NotNull SqlStateInfo getSqlState() {
    return mySqlState;
  }
}
