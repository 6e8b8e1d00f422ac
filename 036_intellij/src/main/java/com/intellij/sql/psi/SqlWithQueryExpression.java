package com.intellij.sql.psi;

/** A query with common table expressions (WITH ...). */
public interface SqlWithQueryExpression extends SqlQueryExpression {
}
