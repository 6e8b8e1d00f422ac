/*
 * Implements a CASE expression by filtering its SQL children. Expressions before the first clause
 * form the selector, and every clause child counts as a branch.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCaseExpression;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A CASE expression: its selector (a simple CASE's expression, before the first branch) and its branches. */
public class SqlCaseExpressionImpl extends SqlExpressionImpl implements SqlCaseExpression {
  public SqlCaseExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @Nullable SqlExpression getExpression() {
    // takeWhile stops at the first clause. In a searched CASE, where WHEN follows CASE directly,
    // this yields null rather than an expression from a branch.
    return SqlImplUtil.sqlChildren(this).takeWhile(e -> !(e instanceof SqlClause)).filter(SqlExpression.class).first();
  }

  @Override
  public @NotNull JBIterable<SqlClause> getBranches() {
    return SqlImplUtil.sqlChildren(this).filter(SqlClause.class);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCaseExpression(this);
  }
}
