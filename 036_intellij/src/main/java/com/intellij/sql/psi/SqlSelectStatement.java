package com.intellij.sql.psi;

/** A statement that runs a query. */
public interface SqlSelectStatement extends SqlStatement {

  /** The statement's query. */
  @org.jetbrains.annotations.Nullable SqlQueryExpression getQueryExpression();
}
