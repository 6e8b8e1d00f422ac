package com.intellij.sql.psi;

/** The HAVING clause of a query. */
public interface SqlHavingClause extends SqlClause {
}
