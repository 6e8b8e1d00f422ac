package com.intellij.sql.psi;

/** A REPEAT ... UNTIL loop. */
public interface SqlRepeatLoopStatement extends SqlLoopStatement {
  @org.jetbrains.annotations.Nullable SqlExpression getCondition();
}
