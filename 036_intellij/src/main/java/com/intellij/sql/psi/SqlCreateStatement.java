package com.intellij.sql.psi;

/** A CREATE statement: a statement that defines the object it names. */
public interface SqlCreateStatement extends SqlStatement, SqlDefinition {
}
