package com.intellij.sql.psi;

/** An expression of two operands and an operator. */
public interface SqlBinaryExpression extends SqlExpression {
}
