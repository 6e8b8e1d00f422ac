package com.intellij.sql.psi;

/** A statement that changes rows (INSERT, UPDATE, DELETE, MERGE). */
public interface SqlDmlStatement extends SqlStatement {
}
