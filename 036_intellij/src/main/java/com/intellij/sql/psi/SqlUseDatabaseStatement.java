package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/** USE ... : the namespaces that later statements' unqualified names are looked up in. */
public interface SqlUseDatabaseStatement extends SqlStatement {
  /** The namespaces named, outermost first. */
  @NotNull List<SqlReferenceExpression> getUseReferences();

  /** Whether the namespaces named are added to the search path (else they take its place). */
  boolean isInclusive();
}
