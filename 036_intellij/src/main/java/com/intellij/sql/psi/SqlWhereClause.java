package com.intellij.sql.psi;

/** The WHERE clause of a statement. */
public interface SqlWhereClause extends SqlClause {
}
