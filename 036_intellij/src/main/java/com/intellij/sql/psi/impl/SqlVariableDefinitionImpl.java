package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;
import org.jetbrains.annotations.NotNull;

/** The definition of a variable (of a block, a routine, a cursor): a name with a type and a default. */
public class SqlVariableDefinitionImpl extends SqlStubbedTypedDefinitionImpl<SqlTypedDefinitionStub<SqlVariableDefinition>>
  implements SqlVariableDefinition {
  public SqlVariableDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlVariableDefinitionImpl(@NotNull SqlTypedDefinitionStub<SqlVariableDefinition> stub) {
    super(stub);
  }
}
