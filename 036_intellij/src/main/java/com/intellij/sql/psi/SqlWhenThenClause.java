package com.intellij.sql.psi;

/** A CASE branch: its WHEN condition and THEN result. */
public interface SqlWhenThenClause extends SqlClause {
  @org.jetbrains.annotations.Nullable SqlWhenClause getWhenClause();

  @org.jetbrains.annotations.Nullable SqlThenClause getThenClause();
}
