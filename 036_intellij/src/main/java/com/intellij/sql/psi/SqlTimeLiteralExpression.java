package com.intellij.sql.psi;

/** A date, time or timestamp literal. */
public interface SqlTimeLiteralExpression extends SqlLiteralExpression {
}
