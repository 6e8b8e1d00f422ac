package com.intellij.sql.psi;

/** A query with common table expressions (WITH ...). */
public interface SqlWithQueryExpression extends SqlQueryExpression {
  @org.jetbrains.annotations.NotNull SqlWithClause getWithClause();

  /** The query that the common table expressions serve. */
  @org.jetbrains.annotations.Nullable SqlExpression getExpression();
}
