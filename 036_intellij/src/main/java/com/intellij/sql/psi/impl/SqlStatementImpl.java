/*
 * Adds the SqlStatement type on top of the shared composite element behaviour, with no logic of
 * its own.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlStatement;
import org.jetbrains.annotations.NotNull;

/** A statement's element. */
public class SqlStatementImpl extends SqlCompositeElementImpl implements SqlStatement {
  public SqlStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
