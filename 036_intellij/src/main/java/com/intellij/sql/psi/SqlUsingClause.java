package com.intellij.sql.psi;

/** The USING clause of a join. */
public interface SqlUsingClause extends SqlClause {
}
