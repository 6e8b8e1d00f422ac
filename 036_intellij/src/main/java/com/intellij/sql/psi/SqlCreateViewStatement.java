package com.intellij.sql.psi;

/** A CREATE VIEW statement. */
public interface SqlCreateViewStatement extends SqlCreateStatement, SqlTableDefinition {

  /** The names the view gives its columns (`CREATE VIEW v(a, b)`); none where it gives none. */
  SqlColumnAliasDefinition @org.jetbrains.annotations.NotNull [] getColumnAliases();
}
