package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A parenthesized list of expressions, such as a call's arguments or a row of VALUES. */
public interface SqlExpressionList extends SqlExpression {
  @NotNull List<SqlExpression> getExpressionList();
}
