package com.intellij.sql.psi;

/** The SELECT clause of a query: its result columns. */
public interface SqlSelectClause extends SqlClause {
}
