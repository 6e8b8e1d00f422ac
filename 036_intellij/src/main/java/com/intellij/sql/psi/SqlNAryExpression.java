package com.intellij.sql.psi;

/** An expression of operands joined by one operator, such as a set operation of queries. */
public interface SqlNAryExpression extends SqlExpression {
}
