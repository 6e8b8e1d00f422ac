package com.intellij.sql.psi;

/** A COMMIT statement. */
public interface SqlCommitStatement extends SqlStatement {
}
