package com.intellij.sql.psi;

/** An ALTER statement. */
public interface SqlAlterStatement extends SqlStatement {
}
