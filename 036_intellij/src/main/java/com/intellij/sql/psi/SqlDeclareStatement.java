package com.intellij.sql.psi;

/** A DECLARE statement of a routine's body. */
public interface SqlDeclareStatement extends SqlStatement {
}
