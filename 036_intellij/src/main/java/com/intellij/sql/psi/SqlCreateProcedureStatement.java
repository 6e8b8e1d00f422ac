package com.intellij.sql.psi;

/** A CREATE PROCEDURE or CREATE FUNCTION statement. */
public interface SqlCreateProcedureStatement extends SqlCreateStatement, SqlRoutineDefinition {
  /** The RETURNS clause (the result's type); none for a procedure or where the text gives none. */
  default @org.jetbrains.annotations.Nullable SqlReturnsClause getReturnArgument() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, SqlReturnsClause.class);
  }
}
