package com.intellij.sql.psi;

/** The USING clause of a join. */
public interface SqlUsingClause extends SqlClause {
  /** The columns that the join names. */
  @org.jetbrains.annotations.Nullable SqlReferenceList getReferenceList();
}
