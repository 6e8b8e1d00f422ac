package com.intellij.sql.psi;

/** An ALTER statement. */
public interface SqlAlterStatement extends SqlStatement {
  /** The reference to the object it alters; null where it names none. */
  @org.jetbrains.annotations.Nullable SqlReferenceExpression getAlterTargetReference();

  /** The instructions of the statement (ADD, DROP, RENAME TO, ...), in order. */
  @org.jetbrains.annotations.NotNull java.util.List<SqlAlterInstruction> getAlterInstructions();
}
