package com.intellij.sql.psi;

import java.util.List;

/** An expression in parentheses. */
public interface SqlParenthesizedExpression extends SqlExpression {
  /** The expressions in the parentheses, one for each of a tuple's values. */
  List<SqlExpression> getExpressionList();
}
