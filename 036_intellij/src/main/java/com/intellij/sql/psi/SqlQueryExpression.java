package com.intellij.sql.psi;

/** A query (SELECT ... FROM ...). */
public interface SqlQueryExpression extends SqlResultSetExpression {
}
