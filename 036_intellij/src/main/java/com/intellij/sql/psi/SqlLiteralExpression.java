package com.intellij.sql.psi;

/** A literal value. */
public interface SqlLiteralExpression extends SqlExpression {
}
