package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTableKeyStub;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A key, index or foreign key of a table: the table it stands on and the columns it names. */
public class SqlKIFKImpl<T extends SqlTableKeyStub<?>> extends SqlStubbedDefinitionImpl<T> implements SqlTableKeyDefinition {
  public SqlKIFKImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlKIFKImpl(T stub) {
    super(stub);
  }

  /** The name of its table as written: the target it is created on or altered in, else the table that holds it. */
  public @Nullable String getTableName() {
    SqlReferenceExpression ref = getParentRef();
    if (ref != null) return ref.getName();
    DasObject parent = getDasParentWithoutResolve();
    return parent == null ? null : parent.getName();
  }

  /** Its own columns: the first list of column names (a foreign key's referenced columns come after). */
  @Override
  public @Nullable SqlReferenceList getColumnsList() {
    return findChildByClass(SqlReferenceList.class);
  }
}
