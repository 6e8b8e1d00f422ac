package com.intellij.sql.psi;

/** The definition of a variable (of a routine, a block, a cursor). */
public interface SqlVariableDefinition extends SqlDefinition {
}
