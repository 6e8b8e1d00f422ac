package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasTable;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.stubs.SqlColumnStub;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column's definition in CREATE TABLE (or ALTER TABLE ADD): its name, type, constraints. */
public class SqlColumnDefinitionImpl extends SqlStubbedTypedDefinitionImpl<SqlColumnStub> implements SqlColumnDefinition {
  public SqlColumnDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlColumnDefinitionImpl(@NotNull SqlColumnStub stub) {
    super(stub);
  }

  /** The table the column is defined in. */
  @Override
  public @Nullable DasTable getTable() {
    return PsiTreeUtil.getParentOfType(this, SqlTableDefinition.class);
  }

  /** The primary key declared with the column, if any. */
  @Override
  public @Nullable SqlTableKeyDefinition getPrimaryKey() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof SqlTableKeyDefinition) return (SqlTableKeyDefinition)child;
    }
    return null;
  }
}
