package com.intellij.sql.psi;

/** The INTO clause of a SELECT: the rows go into a target instead of to the caller. */
public interface SqlSelectIntoClause extends SqlClause {
}
