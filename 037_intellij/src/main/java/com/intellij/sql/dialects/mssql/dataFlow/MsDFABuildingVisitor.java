/*
 * Builds SQL Server's data-flow graph with the shared builder unchanged; the constructor only
 * passes the given dialect on.
 */
package com.intellij.sql.dialects.mssql.dataFlow;

import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import org.jetbrains.annotations.NotNull;

/** SQL Server's data-flow builder: the SQL one. */
public class MsDFABuildingVisitor extends DFABuildingVisitor {
  public MsDFABuildingVisitor(@NotNull SqlLanguageDialectEx dialect) {
    super(dialect);
  }
}
