package com.intellij.sql.psi;

/** An ALTER statement. */
public interface SqlAlterStatement extends SqlStatement {
  /** The reference to the object it alters; null where it names none. */
  @org.jetbrains.annotations.Nullable SqlReferenceExpression getAlterTargetReference();
}
