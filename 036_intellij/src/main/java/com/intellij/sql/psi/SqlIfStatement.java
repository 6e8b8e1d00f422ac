package com.intellij.sql.psi;

/** An IF statement of a routine's body. */
public interface SqlIfStatement extends SqlStatement {
  @org.jetbrains.annotations.Nullable SqlExpression getCondition();

  /** THEN, then each ELSEIF, then ELSE. */
  @org.jetbrains.annotations.NotNull com.intellij.util.containers.JBIterable<SqlClause> getBranches();
}
