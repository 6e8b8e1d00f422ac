package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A CASE expression or statement: its selector (none for a searched CASE) and its WHEN ... THEN and ELSE branches. */
public interface SqlCaseElement extends SqlElement {
  @Nullable SqlExpression getExpression();

  @NotNull JBIterable<SqlClause> getBranches();
}
