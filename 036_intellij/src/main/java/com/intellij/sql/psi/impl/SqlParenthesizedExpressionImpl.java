/*
 * Types a parenthesized expression by what it holds. Its expression children are collected in
 * order, and only when there is exactly one does that child's type pass up. In every other case
 * the base class's UNKNOWN is returned.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** An expression in parentheses (a query's among them); its type is its one expression's. */
public class SqlParenthesizedExpressionImpl extends SqlExpressionImpl implements SqlParenthesizedExpression {
  public SqlParenthesizedExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public List<SqlExpression> getExpressionList() {
    return SqlImplUtil.sqlChildren(this).filter(SqlExpression.class).toList();
  }

  @Override
  public @NotNull SqlType getSqlType() {
    List<SqlExpression> list = getExpressionList();
    // Zero children, as in empty parentheses, or two or more, say a and b, both fall back to
    // UNKNOWN rather than picking one child's type.
    return list.size() == 1 ? list.get(0).getSqlType() : super.getSqlType();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlParenthesizedExpression(this);
  }
}
