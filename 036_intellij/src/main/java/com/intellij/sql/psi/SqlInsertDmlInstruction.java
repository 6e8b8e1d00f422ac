package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** INSERT's target with its column list. */
public interface SqlInsertDmlInstruction extends SqlDmlInstruction {
  /** The columns named after the target; none where it names none. */
  @Nullable SqlReferenceList getColumnsList();

  /** The VALUES of the rows inserted; none where the rows come from a query. */
  @Nullable SqlValuesExpression getValuesExpression();

  /** The target's columns as the INSERT fills them (the named ones, else all the target's). */
  @org.jetbrains.annotations.NotNull SqlTableType getTargetType();
}
