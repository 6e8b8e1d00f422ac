package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** The definition of a table or a view: its columns, or the query it is defined by. */
public interface SqlTableDefinition extends SqlDefinition, com.intellij.database.model.DasTable {
  /** The query the table or view is defined by; null where it is defined by its columns. */
  @Nullable SqlQueryExpression getQueryExpression();
}
