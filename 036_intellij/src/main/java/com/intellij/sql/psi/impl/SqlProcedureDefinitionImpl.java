package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlRoutineDefinition;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

/** A routine defined inside SQL text (a procedure or function in a package or block): its parameters and body. */
public class SqlProcedureDefinitionImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements SqlRoutineDefinition {
  public SqlProcedureDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlProcedureDefinitionImpl(@NotNull SqlNamedElementStub<?> stub) {
    super(stub);
  }

  /** The parameters, from its parameter list. */
  public @NotNull JBIterable<SqlParameterDefinition> getArguments() {
    return SqlImplUtil.sqlChildren(this)
      .filter(e -> e.getNode() != null && e.getNode().getElementType() == SqlCompositeElementTypes.SQL_PARAMETER_LIST)
      .flatten(SqlImplUtil::sqlChildren)
      .filter(SqlParameterDefinition.class);
  }

  /** Its statements (the block or statement after its header). */
  @Override
  public @NotNull JBIterable<? extends SqlElement> getBody() {
    return SqlImplUtil.sqlChildren(this).filter(e -> e instanceof SqlStatement || e instanceof com.intellij.sql.psi.SqlCodeBlockElement)
      .filter(SqlElement.class);
  }
}
