package com.intellij.sql.psi;

/** An expression given a name (an alias: expr AS name). */
public interface SqlAsExpression extends SqlExpression, SqlDefinition {
  /** The expression that is named. */
  @org.jetbrains.annotations.Nullable SqlExpression getExpression();
}
