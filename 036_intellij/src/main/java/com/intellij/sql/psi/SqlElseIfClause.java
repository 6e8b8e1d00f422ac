package com.intellij.sql.psi;

/** An ELSIF branch of an IF. */
public interface SqlElseIfClause extends SqlClause {
  @org.jetbrains.annotations.Nullable SqlExpression getCondition();

  @org.jetbrains.annotations.Nullable SqlThenClause getThenClause();
}
