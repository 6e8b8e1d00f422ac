package com.intellij.sql.psi;

/** A ROLLBACK statement. */
public interface SqlRollbackStatement extends SqlStatement {
}
