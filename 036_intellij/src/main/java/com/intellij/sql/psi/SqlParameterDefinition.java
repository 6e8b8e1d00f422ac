package com.intellij.sql.psi;

/** The definition of a routine's parameter. */
public interface SqlParameterDefinition extends SqlVariableDefinition, SqlLocalDefinition {
  /** The routine whose parameter it is; none outside one. */
  @org.jetbrains.annotations.Nullable com.intellij.database.model.DasRoutine getRoutine();

  @org.jetbrains.annotations.NotNull com.intellij.database.model.ArgumentDirection getArgumentDirection();

  /** The parameter's type as written; none where it names none. */
  @org.jetbrains.annotations.Nullable SqlTypeElement getTypeElement();
}
