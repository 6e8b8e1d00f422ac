/*
 * Records an OPEN, FETCH or CLOSE in the data flow as an instruction of kind CURSOR, holding the
 * operation and the cursor's reference; it reads and makes no values and has no targets, so
 * control goes on to the next instruction.
 */
package com.intellij.sql.dataFlow.instructions;

import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An OPEN, FETCH or CLOSE of a cursor. */
public final class SqlCursorInstruction extends SqlInstruction {
  public enum CursorOperation { OPEN, FETCH, CLOSE }

  public final @NotNull CursorOperation operation;
  public final @Nullable SqlReferenceExpression cursorReference;

  public SqlCursorInstruction(@NotNull PsiElement statement, @Nullable SqlReferenceExpression cursorReference,
                              @NotNull CursorOperation operation) {
    super(Kind.CURSOR, statement);
    this.operation = operation;
    this.cursorReference = cursorReference;
  }
}
