package com.intellij.sql.psi;

/** A query (SELECT ... FROM ...). */
public interface SqlQueryExpression extends SqlResultSetExpression {
  /** FROM and what follows it; none for a query without FROM. */
  @org.jetbrains.annotations.Nullable SqlTableExpression getTableExpression();

  /** The query's SELECT list. */
  @org.jetbrains.annotations.Nullable SqlSelectClause getSelectClause();
}
