package com.intellij.sql.psi;

import java.util.List;

/** VALUES with its rows (each a parenthesized list of values). */
public interface SqlValuesExpression extends SqlExpression {
  List<SqlExpression> getExpressions();
}
