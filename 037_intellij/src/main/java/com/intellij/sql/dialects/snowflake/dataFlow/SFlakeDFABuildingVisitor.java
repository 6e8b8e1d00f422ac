/*
 * Gives Snowflake a data-flow builder that adds nothing of its own to the general SQL one.
 */
package com.intellij.sql.dialects.snowflake.dataFlow;

import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import org.jetbrains.annotations.NotNull;

/** Snowflake's data-flow builder: the SQL one. */
public class SFlakeDFABuildingVisitor extends DFABuildingVisitor {
  /**
   * Only hands the dialect to the superclass.
   */
  public SFlakeDFABuildingVisitor(@NotNull SqlLanguageDialectEx dialect) {
    super(dialect);
  }
}
