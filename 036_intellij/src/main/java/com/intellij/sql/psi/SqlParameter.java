package com.intellij.sql.psi;

/** A parameter of a statement, given its value when the statement runs (?, :name, ...). */
public interface SqlParameter extends SqlExpression {
}
