package com.intellij.sql.psi;

/** An assignment of a SET clause or statement. */
public interface SqlSetAssignment extends SqlClause {
}
