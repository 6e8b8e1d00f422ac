package com.intellij.sql.psi;

/** A CREATE TABLE statement. */
public interface SqlCreateTableStatement extends SqlCreateStatement {
}
