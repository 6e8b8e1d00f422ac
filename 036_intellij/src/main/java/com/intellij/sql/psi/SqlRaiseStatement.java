package com.intellij.sql.psi;

/** A RAISE (SIGNAL, THROW) statement. */
public interface SqlRaiseStatement extends SqlStatement {
}
