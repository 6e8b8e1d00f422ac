package com.intellij.sql.psi;

/** The GROUP BY clause of a query. */
public interface SqlGroupByClause extends SqlClause {
}
