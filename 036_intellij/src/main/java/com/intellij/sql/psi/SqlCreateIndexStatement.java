package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** A CREATE INDEX statement. */
public interface SqlCreateIndexStatement extends SqlCreateStatement {
  /** The reference to the table that the index is on. */
  @Nullable SqlReferenceExpression getTargetReference();
}
