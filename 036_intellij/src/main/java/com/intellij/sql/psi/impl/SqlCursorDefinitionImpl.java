/*
 * Deprecated cursor definition that adds no behaviour and only forwards its AST-node and stub
 * constructors to SqlVariableDefinitionImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class SqlCursorDefinitionImpl extends SqlVariableDefinitionImpl {

  public SqlCursorDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCursorDefinitionImpl(@NotNull SqlTypedDefinitionStub<SqlVariableDefinition> stub) {
    super(stub);
  }
}
