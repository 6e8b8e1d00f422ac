/*
 * Implements a DECLARE statement node that sends visitors to visitSqlDeclareStatement and walks
 * its children through SqlImplUtil.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlVisitor;
import org.jetbrains.annotations.NotNull;

/** A DECLARE statement: its variables are seen by the statements after it. */
public class SqlDeclareStatementImpl extends SqlCompositeElementImpl implements SqlDeclareStatement {
  public SqlDeclareStatementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Routes to the declare-specific visit method, so visitors can handle declarations apart from
    // other statements.
    visitor.visitSqlDeclareStatement(this);
  }

  @Override
  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }
}
