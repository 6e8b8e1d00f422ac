package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** A DROP statement. */
public interface SqlDropStatement extends SqlStatement {
  /** The reference to the object dropped. */
  @Nullable SqlReferenceExpression getTargetExpression();
}
