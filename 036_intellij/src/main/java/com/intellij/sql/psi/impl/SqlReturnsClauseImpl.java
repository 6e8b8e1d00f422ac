/*
 * Models a routine's RETURNS clause as a variable definition that stands for the routine's return
 * argument, built from an AST node or a stub.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import org.jetbrains.annotations.NotNull;

public class SqlReturnsClauseImpl extends SqlVariableDefinitionImpl implements SqlReturnsClause {
  public SqlReturnsClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlReturnsClauseImpl(@NotNull SqlTypedDefinitionStub<SqlVariableDefinition> stub) { super(stub);}

  @Override
  protected short calcPosition() {
    // The return value always takes position 0.
    return 0;
  }

  @Override
  public DasRoutine getRoutine() {
    // The routine is looked up among this element's parents.
    return DasUtil.getParentOfClass(this, DasRoutine.class, true);
  }

  @Override
  @NotNull
  public ArgumentDirection getArgumentDirection() {
    // It always reports the RETURN direction and the ARGUMENT kind.
    return ArgumentDirection.RETURN;
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }
}
