package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.stubs.SqlColumnStub;
import org.jetbrains.annotations.NotNull;

/** An attribute of an object type: a column of the type's row. */
public class SqlObjectAttributeDefinitionImpl extends SqlColumnDefinitionImpl {
  public SqlObjectAttributeDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlObjectAttributeDefinitionImpl(@NotNull SqlColumnStub stub) {
    super(stub);
  }
}
