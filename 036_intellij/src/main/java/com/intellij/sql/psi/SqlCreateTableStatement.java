package com.intellij.sql.psi;

/** A CREATE TABLE statement. */
public interface SqlCreateTableStatement extends SqlCreateStatement {
  /** The columns that the statement declares. */
  java.util.@org.jetbrains.annotations.NotNull List<SqlColumnDefinition> getDeclaredColumns();
}
