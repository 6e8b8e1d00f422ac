package com.intellij.sql.psi;

/** A row source written out in a FROM (TABLE t, a table function's call, VALUES...). */
public interface SqlExplicitTableExpression extends SqlExpression {
}
