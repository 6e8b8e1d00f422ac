package com.intellij.sql.psi;

/** A string literal. */
public interface SqlStringLiteralExpression extends SqlLiteralExpression {
}
