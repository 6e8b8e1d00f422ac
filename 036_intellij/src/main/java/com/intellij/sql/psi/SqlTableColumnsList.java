package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** A table with the list of its columns, as an INSERT names them: t (a, b). */
public interface SqlTableColumnsList extends SqlElement {
  SqlReferenceExpression getTableReference();

  @Nullable SqlReferenceList getColumnsReferenceList();

  /** The row source whose columns are listed. */
  @org.jetbrains.annotations.Nullable SqlExpression getTableExpression();
}
