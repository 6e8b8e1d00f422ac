package com.intellij.sql.psi;

/** A CASE expression. */
public interface SqlCaseExpression extends SqlExpression, SqlCaseElement {
}
