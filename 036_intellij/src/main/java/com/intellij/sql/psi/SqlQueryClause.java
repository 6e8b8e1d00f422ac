package com.intellij.sql.psi;

/** A clause of a query (SELECT list, FROM, WHERE, GROUP BY...). */
public interface SqlQueryClause extends SqlClause {
}
