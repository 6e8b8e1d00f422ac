package com.intellij.sql.psi;

/** A MERGE statement: rows of a source merged into a target table. */
public interface SqlMergeStatement extends SqlStatement {
}
