package com.intellij.sql.psi;

/** The columns clause of a PIVOT: the aggregates pivoted. */
public interface SqlPivotColumnsClause extends SqlClause {
}
