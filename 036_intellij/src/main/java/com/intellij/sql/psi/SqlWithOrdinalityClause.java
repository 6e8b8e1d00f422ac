package com.intellij.sql.psi;

/** WITH ORDINALITY after a function in FROM: the row number as one more column. */
public interface SqlWithOrdinalityClause extends SqlClause {

  /** The column the row number comes in. */
  @org.jetbrains.annotations.Nullable SqlTypedDefinition getOrdinalityDefinition();
}
