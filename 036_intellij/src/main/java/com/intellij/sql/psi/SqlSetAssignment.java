package com.intellij.sql.psi;

/** An assignment of a SET clause or statement. */
public interface SqlSetAssignment extends SqlClause {

  /** What is assigned to (the column or variable on the left). */
  @org.jetbrains.annotations.Nullable SqlElement getLValue();
  @org.jetbrains.annotations.Nullable SqlElement getRValue();
}
