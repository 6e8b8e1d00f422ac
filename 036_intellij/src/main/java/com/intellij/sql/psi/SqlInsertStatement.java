package com.intellij.sql.psi;

/** An INSERT statement. */
public interface SqlInsertStatement extends SqlStatement {
  /** INSERT's target with its columns; none where the text stops before it. */
  @org.jetbrains.annotations.Nullable SqlInsertDmlInstruction getDmlInstruction();
}
