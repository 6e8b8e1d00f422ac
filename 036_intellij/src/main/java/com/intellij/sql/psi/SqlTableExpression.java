package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** The part of a query that gives its rows: FROM with WHERE, GROUP BY and HAVING. */
public interface SqlTableExpression extends SqlExpression {
  @Nullable SqlFromClause getFromClause();

  @Nullable SqlClause getGroupByClause();
}
