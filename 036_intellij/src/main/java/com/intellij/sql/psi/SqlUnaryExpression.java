package com.intellij.sql.psi;

/** An expression of one operand and an operator. */
public interface SqlUnaryExpression extends SqlExpression {
}
