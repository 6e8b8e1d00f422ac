package com.intellij.sql.psi;

/** A NULL statement (does nothing). */
public interface SqlNullStatement extends SqlStatement {
}
