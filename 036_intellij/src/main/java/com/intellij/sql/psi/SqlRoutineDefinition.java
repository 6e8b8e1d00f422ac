package com.intellij.sql.psi;

/** The definition of a function or procedure. */
public interface SqlRoutineDefinition extends SqlDefinition {
}
