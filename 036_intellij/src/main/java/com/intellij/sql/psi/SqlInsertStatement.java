package com.intellij.sql.psi;

/** An INSERT statement. */
public interface SqlInsertStatement extends SqlStatement {
}
