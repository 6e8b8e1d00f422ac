package com.intellij.sql.psi;

/** The WHEN condition of a CASE branch. */
public interface SqlWhenClause extends SqlClause {
  @org.jetbrains.annotations.Nullable SqlExpression getExpression();
}
