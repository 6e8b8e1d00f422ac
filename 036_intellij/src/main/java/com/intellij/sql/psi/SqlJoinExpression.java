package com.intellij.sql.psi;

/** A join of two row sources. */
public interface SqlJoinExpression extends SqlBinaryExpression {
}
