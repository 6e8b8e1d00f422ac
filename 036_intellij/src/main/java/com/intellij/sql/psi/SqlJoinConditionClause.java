package com.intellij.sql.psi;

/** The ON clause of a join: its condition. */
public interface SqlJoinConditionClause extends SqlClause {
}
