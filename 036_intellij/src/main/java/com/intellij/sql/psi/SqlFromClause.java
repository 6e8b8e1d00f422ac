package com.intellij.sql.psi;

/** The FROM clause of a query. */
public interface SqlFromClause extends SqlClause {

  /** The row source the clause names (its tables and joins as one expression). */
  @org.jetbrains.annotations.Nullable SqlExpression getFromExpression();
}
