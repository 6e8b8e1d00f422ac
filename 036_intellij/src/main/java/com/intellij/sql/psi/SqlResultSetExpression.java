package com.intellij.sql.psi;

/** An expression that gives rows (a query); its SQL type is the rows' table type. */
public interface SqlResultSetExpression extends SqlExpression {
}
