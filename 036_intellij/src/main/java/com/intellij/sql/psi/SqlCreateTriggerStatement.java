package com.intellij.sql.psi;

/** A CREATE TRIGGER statement. */
public interface SqlCreateTriggerStatement extends SqlCreateStatement {
}
