package com.intellij.sql.psi;

/** A LIMIT clause: how many rows a query gives or a statement touches. */
public interface SqlLimitClause extends SqlClause {
}
