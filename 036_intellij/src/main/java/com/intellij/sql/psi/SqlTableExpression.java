package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** The part of a query that gives its rows: FROM with WHERE, GROUP BY and HAVING. */
public interface SqlTableExpression extends SqlExpression {
  /** The rows' type: the columns of its row sources. */
  @Override
  SqlTableType getSqlType();

  @Nullable SqlFromClause getFromClause();

  @Nullable SqlGroupByClause getGroupByClause();

  /** Its HAVING clause. */
  default @Nullable SqlHavingClause getHavingClause() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, SqlHavingClause.class);
  }
}
