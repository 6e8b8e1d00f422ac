/*
 * PSI node for a query expression headed by a WITH clause. Its SQL type is the type of its inner
 * expression child, and it falls back to the superclass's result when that child is absent, as in
 * incomplete code.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.SqlWithQueryExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlWithQueryExpressionImpl extends SqlQueryExpressionImpl implements SqlWithQueryExpression {
  public SqlWithQueryExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlWithQueryExpression(this);
  }

  @NotNull
  @Override
  public SqlWithClause getWithClause() {
    return findNotNullChildByClass(SqlWithClause.class);
  }

  @Nullable
  @Override
  public SqlExpression getExpression() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  @NotNull
  public SqlType getSqlType() {
    SqlExpression expression = getExpression();
    return expression == null ? super.getSqlType() : expression.getSqlType();
  }
}
