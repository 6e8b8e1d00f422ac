package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/** An operator a database defines: where its name stands among its arguments, their types and its result's. */
public interface DasOperator extends DasRoutine {
  enum OperatorNotation {PREFIX, INFIX, POSTFIX}

  @NotNull OperatorNotation getOperatorNotation();

  @NotNull List<DataType> getArgumentTypes();

  @NotNull DataType getResultType();
}
