package com.intellij.sql.psi;

/** The QUALIFY clause of a query: a filter on window function results. */
public interface SqlQualifyClause extends SqlClause {
}
