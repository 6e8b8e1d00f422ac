package com.intellij.sql.psi;

/** An IF statement of a routine's body. */
public interface SqlIfStatement extends SqlStatement {
}
