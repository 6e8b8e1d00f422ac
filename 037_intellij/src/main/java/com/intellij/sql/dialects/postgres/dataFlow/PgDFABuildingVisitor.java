/*
 * Adds nothing to the SQL data-flow builder; the dialect given to the constructor is passed on
 * unchanged.
 */
package com.intellij.sql.dialects.postgres.dataFlow;

import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import org.jetbrains.annotations.NotNull;

/** PostgreSQL's data-flow builder: the SQL one. */
public class PgDFABuildingVisitor extends DFABuildingVisitor {
  public PgDFABuildingVisitor(@NotNull SqlLanguageDialectEx dialect) {
    super(dialect);
  }
}
