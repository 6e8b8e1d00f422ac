package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlSelectIntoClause;
import org.jetbrains.annotations.NotNull;

/** SELECT's INTO clause (into variables, or into a new table). */
public class SqlSelectIntoClauseImpl extends SqlClauseImpl implements SqlSelectIntoClause {
  public SqlSelectIntoClauseImpl(@NotNull IElementType type) {
    super(type);
  }
}
