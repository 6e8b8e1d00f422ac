package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/** A statement that runs as its text is given. */
public class RawStatementContext implements DataRequest.StatementContext {
  private final String mySql;

  public RawStatementContext(@NotNull String sql) {
    mySql = sql;
  }

  @Override
  public @NotNull String getSql() {
    return mySql;
  }
}
