package com.intellij.sql.psi;

/** A call of a function. */
public interface SqlFunctionCallExpression extends SqlExpression {
}
