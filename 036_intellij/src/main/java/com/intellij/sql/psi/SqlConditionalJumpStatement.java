package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** A jump out of or back into a loop (EXIT, CONTINUE): the loop's label, if named, and its WHEN condition, if any. */
public interface SqlConditionalJumpStatement extends SqlStatement {
  @Nullable SqlReferenceExpression getLabelReference();

  @Nullable SqlWhenClause getWhenClause();
}
