package com.intellij.sql.psi;

/** The definition of a routine's parameter. */
public interface SqlParameterDefinition extends SqlVariableDefinition {
}
