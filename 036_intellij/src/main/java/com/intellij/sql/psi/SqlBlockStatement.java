package com.intellij.sql.psi;

/** A block of statements (BEGIN ... END). */
public interface SqlBlockStatement extends SqlStatement {
}
