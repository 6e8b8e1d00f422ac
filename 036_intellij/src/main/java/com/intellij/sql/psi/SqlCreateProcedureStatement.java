package com.intellij.sql.psi;

/** A CREATE PROCEDURE or CREATE FUNCTION statement. */
public interface SqlCreateProcedureStatement extends SqlCreateStatement, SqlRoutineDefinition {
}
