package com.intellij.sql.psi;

/** The definition of a routine's parameter. */
public interface SqlParameterDefinition extends SqlVariableDefinition {
  @org.jetbrains.annotations.NotNull com.intellij.database.model.ArgumentDirection getArgumentDirection();
}
