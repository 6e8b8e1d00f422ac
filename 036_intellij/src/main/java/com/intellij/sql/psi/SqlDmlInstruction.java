package com.intellij.sql.psi;

/** The part of a DML statement after its keyword: the target, its columns and what goes in (INSERT INTO t (a, b) VALUES ...). */
public interface SqlDmlInstruction extends SqlElement {

  /** The table changed, as written. */
  @org.jetbrains.annotations.Nullable SqlExpression getTargetExpression();

  /** The row type of the table changed. */
  @org.jetbrains.annotations.NotNull SqlTableType getTargetType();
}
