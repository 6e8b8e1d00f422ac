package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** A routine's RETURNS clause: the type of its result. */
public interface SqlReturnsClause extends SqlVariableDefinition, SqlTypedDefinition {
  /** The result's type as written. */
  @Nullable SqlTypeElement getTypeElement();

  /** The routine whose result it gives. */
  @Nullable com.intellij.database.model.DasRoutine getRoutine();

  @org.jetbrains.annotations.NotNull com.intellij.database.model.ArgumentDirection getArgumentDirection();
}
