/*
 * Gives a query's select clause and table expression by finding the first direct child of each
 * type, and sends visitors to their query method. Either getter returns null where no such child
 * exists, so callers must check.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlVisitor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A query: its select clause and its table expression (FROM, WHERE, GROUP BY ...). */
public class SqlQueryExpressionImpl extends SqlExpressionImpl implements SqlQueryExpression {
  public SqlQueryExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlQueryExpression(this);
  }

  @Override
  public @Nullable SqlTableExpression getTableExpression() {
    return findChildByClass(SqlTableExpression.class);
  }

  @Override
  public @Nullable SqlSelectClause getSelectClause() {
    return findChildByClass(SqlSelectClause.class);
  }
}
