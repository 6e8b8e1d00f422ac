/*
 * Finds the INSERT instruction as the statement's first direct child of that type, and sends
 * visitors to their INSERT-specific method instead of the generic one.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlInsertDmlInstruction;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlVisitor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An INSERT statement. */
public class SqlInsertStatementImpl extends SqlCompositeElementImpl implements SqlInsertStatement {
  public SqlInsertStatementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @Nullable SqlInsertDmlInstruction getDmlInstruction() {
    // Null where no instruction child was built, so callers must check before reading the target
    // or the values.
    return findChildByClass(SqlInsertDmlInstruction.class);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlInsertStatement(this);
  }
}
