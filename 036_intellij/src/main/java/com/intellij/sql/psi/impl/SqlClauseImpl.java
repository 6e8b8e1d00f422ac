/*
 * Implements a generic clause node that visitors receive through visitSqlClause. Walking its
 * children is handed to SqlImplUtil.acceptChildren, and subclasses inherit both behaviours.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlVisitor;
import org.jetbrains.annotations.NotNull;

/** A clause node of a statement. */
public class SqlClauseImpl extends SqlCompositeElementImpl implements SqlClause {
  public SqlClauseImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlClause(this);
  }

  @Override
  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }
}
