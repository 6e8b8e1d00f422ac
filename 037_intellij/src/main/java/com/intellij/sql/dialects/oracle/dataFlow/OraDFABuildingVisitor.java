/*
 * Gives Oracle its own data-flow builder class, which adds nothing to the SQL builder.
 */
package com.intellij.sql.dialects.oracle.dataFlow;

import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import org.jetbrains.annotations.NotNull;

/** Oracle's data-flow builder: the SQL one. */
public class OraDFABuildingVisitor extends DFABuildingVisitor {
  public OraDFABuildingVisitor(@NotNull SqlLanguageDialectEx dialect) {
    // Hands the dialect to the shared builder unchanged; all behaviour is inherited.
    super(dialect);
  }
}
