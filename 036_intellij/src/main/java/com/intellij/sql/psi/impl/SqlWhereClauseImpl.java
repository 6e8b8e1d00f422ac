/*
 * A WHERE clause node that visitors reach through their WHERE-specific visit method rather than a
 * generic clause visit, on top of the shared clause base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWhereClause;
import org.jetbrains.annotations.NotNull;

/** The WHERE clause of a statement. */
public class SqlWhereClauseImpl extends SqlClauseImpl implements SqlWhereClause {
  public SqlWhereClauseImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlWhereClause(this);
  }
}
