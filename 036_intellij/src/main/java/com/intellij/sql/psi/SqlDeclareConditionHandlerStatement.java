package com.intellij.sql.psi;

/** A DECLARE ... HANDLER statement. */
public interface SqlDeclareConditionHandlerStatement extends SqlDeclareStatement, SqlExceptionHandler {
  /** The keyword of the handler's kind: CONTINUE, EXIT or UNDO. */
  @org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement getKindKeyword();
}
