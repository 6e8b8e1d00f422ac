package com.intellij.sql.psi;

/** A CREATE VIEW statement. */
public interface SqlCreateViewStatement extends SqlCreateStatement {
}
