package com.intellij.sql.psi;

/** An UPDATE statement. */
public interface SqlUpdateStatement extends SqlDmlStatement {
}
