package com.intellij.sql.psi;

/** The SELECT clause of a query: its result columns. */
public interface SqlSelectClause extends SqlClause {

  /** The expressions selected, in order. */
  @org.jetbrains.annotations.NotNull java.util.List<SqlExpression> getExpressions();
}
