package com.intellij.sql.psi;

/** The FROM clause of a query. */
public interface SqlFromClause extends SqlClause {
}
