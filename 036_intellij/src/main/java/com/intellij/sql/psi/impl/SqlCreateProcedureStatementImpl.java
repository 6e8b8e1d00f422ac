/*
 * Implements the CREATE PROCEDURE node, built either from a parsed tree node or from a stub, and
 * reports its routine kind as a procedure.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasRoutine;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import org.jetbrains.annotations.NotNull;

/** CREATE PROCEDURE: a routine that the statement defines in the database. */
public class SqlCreateProcedureStatementImpl extends SqlProcedureDefinitionImpl implements SqlCreateProcedureStatement {
  public SqlCreateProcedureStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateProcedureStatementImpl(@NotNull SqlNamedElementStub<?> stub) {
    super(stub);
  }

  /**
   * The kind is constant and never depends on the statement's text or stub.
   */
  public @NotNull DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.PROCEDURE;
  }
}
